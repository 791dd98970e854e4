/*
 * Checks SignedPayloadCodec by undoing its output by hand. The steps are base64, then a 16-byte
 * header, then the payload XORed with an HMAC-SHA1 keystream derived from the header, then a
 * 4-byte checksum made with a second key.
 */
package com.soltebex.util.encrypt;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SignedPayloadCodecTest {
    /**
     * The two keys differ: one makes the keystream and the other the checksum. The algorithm name
     * only labels the key for Mac.init.
     */
    private final SecretKeySpec cipherKey = new SecretKeySpec("cipher key of the codec".getBytes(StandardCharsets.UTF_8), "HmacSHA1");
    private final SecretKeySpec macKey = new SecretKeySpec("mac key of the codec".getBytes(StandardCharsets.UTF_8), "HmacSHA1");

    @Test
    public void encodedValuesHoldHeaderPayloadAndChecksumAndDecryptBackToTheInput() throws Exception {
        SignedPayloadCodec.TimestampedCodec codec = new SignedPayloadCodec.TimestampedCodec(new SignedPayloadCodec.SecretKeyPair(cipherKey, macKey));
        long seconds = System.currentTimeMillis() / 1000;

        // A double is written as a long scaled by one million. For example, 1.5 gives 1500000 at
        // offset 16, just after the header, so the message is 16 + 8 + 4 bytes.
        byte[] number = decode(codec.encodeDouble(1.5));
        assertEquals(16 + 8 + 4, number.length);
        assertEquals(1500000L, ByteBuffer.wrap(number).getLong(16));
        // The header starts with the time: whole seconds in the high 32 bits.
        long headerSeconds = ByteBuffer.wrap(number).getLong(0) >>> 32;
        // Five seconds of slack covers the clock moving between reading the time here and
        // encoding.
        assertTrue(headerSeconds >= seconds && headerSeconds <= seconds + 5);

        byte[] text = decode(codec.encodeString("Hello"));
        // A string's payload is its UTF-8 bytes with no length prefix: "Hello" gives 5 bytes, so
        // 25 in all.
        assertEquals(16 + 5 + 4, text.length);
        assertEquals("Hello", new String(text, 16, 5, StandardCharsets.UTF_8));
    }

    @Test
    public void encryptLeavesItsArgumentUnchanged() throws Exception {
        SignedPayloadCodec codec = new SignedPayloadCodec(new SignedPayloadCodec.SecretKeyPair(cipherKey, macKey));
        byte[] message = new byte[16 + 3 + 4];
        message[16] = 7;
        byte[] before = message.clone();

        byte[] encrypted = codec.encrypt(message);

        // encrypt must not write into the array it is given, yet its result must still decrypt to
        // the byte placed at offset 16.
        assertArrayEquals(before, message);
        assertEquals(7, decrypt(encrypted)[16]);
    }

    /** Base64, then decrypt; the checksum must verify. */
    private byte[] decode(String encoded) throws Exception {
        return decrypt(Base64.getMimeDecoder().decode(encoded));
    }

    /** Undoes the keystream of one block (payloads of up to 20 bytes) and verifies the checksum. */
    private byte[] decrypt(byte[] sealed) throws Exception {
        byte[] message = sealed.clone();
        // Header and checksum take 16 + 4 = 20 bytes, and the rest is payload; for "Hello", 25 -
        // 20 = 5.
        int payloadLength = message.length - 20;
        Mac hmac = Mac.getInstance("HmacSHA1");
        hmac.init(cipherKey);
        hmac.update(message, 0, 16);
        // The keystream is the 20-byte HMAC of the header alone. XOR with the same bytes reverses
        // itself, so this loop undoes the encryption.
        byte[] keystream = hmac.doFinal();
        for (int i = 0; i < payloadLength; i++) {
            message[16 + i] ^= keystream[i];
        }

        hmac.init(macKey);
        hmac.update(message, 16, payloadLength);
        // The checksum covers the plain payload first and the header second, in that order, which
        // is why it is checked only after the XOR is undone.
        hmac.update(message, 0, 16);
        byte[] digest = hmac.doFinal();
        // The first four digest bytes must equal the message's last four, the same bytes
        // Checksums.fromDigest reads as a big-endian int.
        assertArrayEquals("checksum", Arrays.copyOf(digest, 4), Arrays.copyOfRange(message, message.length - 4, message.length));
        return message;
    }
}
