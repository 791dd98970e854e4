/*
 * Builds checksummed, keystream-masked byte messages and Base64 strings from them. createHeader
 * lays out a 16-byte header, the payload and 4 trailing checksum bytes. seal or encrypt copies
 * that array, stores an HMAC-SHA1 checksum keyed by the MAC key in the tail, then XORs the payload
 * with HMAC-SHA1 blocks keyed by the cipher key. TimestampedCodec fills the payload from a number
 * or string and encodes the result.
 */
package com.soltebex.util.encrypt;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.inject.Inject;

public class SignedPayloadCodec {

    public static class TimestampedCodec extends SignedPayloadCodec {

        @Inject
        public TimestampedCodec(final SecretKeyPair keys) {
            super(keys);
        }

        public String encodeDouble(final double v) {
            // Scales to millionths and truncates toward zero, so 1.5 becomes 1500000 and 0.0000009
            // becomes 0.
            return encodeTimestamp((long) (v * 1000000), null);
        }

        public String encodeString(final String v) {
            return encodeBase64(buildPayload(v, null));
        }

        private String encodeTimestamp(final long v, final byte[] nonce) {
            return encodeBase64(buildTimestampPayload(v, nonce));
        }

        private byte[] buildPayload(final String v, final byte[] nonce) {
            // getBytes uses the platform default charset, so the payload length is the encoded
            // byte count, not the character count.
            final byte[] bytes = v.getBytes();
            final byte[] payload = createHeader(bytes.length, nonce);

            System.arraycopy(bytes, 0, payload, 16, bytes.length);
            return seal(payload);
        }

        private byte[] buildTimestampPayload(final long v, final byte[] nonce) {
            final byte[] message = createHeader(8, nonce);

            // The value fills bytes 16..23, between the header and the checksum slot, in
            // big-endian order.
            ByteBuffer.wrap(message).putLong(16, v);

            return encrypt(message);
        }
    }

	
	private static long packTimestamp(final long timeMillis) {
		final long timeSeconds = timeMillis / 1000;
		final long remainingMillis = timeMillis % 1000;

		// Whole seconds go in the high 32 bits and the sub-second part, as microseconds, in the
		// low bits: 1500 ms gives (1 << 32) | 500000.
		return (timeSeconds << 32) | (remainingMillis * 1000);
	}
	

	public static class SecretKeyPair {
		private final SecretKey cipherKey;
		private final SecretKey macKey;

		public SecretKeyPair(final SecretKey cipherKey, final SecretKey macKey) throws InvalidKeyException {
			this.cipherKey = cipherKey;
			this.macKey = macKey;

			// Verify that the keys can be used for keying
			// an HMAC.
			final Mac hmac = newHmacSha1();
			// Mac.init throws InvalidKeyException for a key it cannot use, so an unusable key
			// makes construction fail.
			hmac.init(cipherKey);
			hmac.reset();
			hmac.init(macKey);
			hmac.reset();
		}

		public SecretKey getCipherKey() {
			return cipherKey;
		}

		public SecretKey getMacKey() {
			return macKey;
		}

		@Override
		public boolean equals(final Object v) {
			if (v == this) {
				return true;
			}

			if (!(v instanceof SecretKeyPair)) {
				return false;
			}

			final SecretKeyPair other = (SecretKeyPair)v;

			return cipherKey.equals(other.cipherKey) && macKey.equals(other.macKey);
		}

		@Override
		public int hashCode() {
			return cipherKey.hashCode() ^ macKey.hashCode();
		}

	}


	private final SecretKeyPair keys;

	private static final SecureRandom RANDOM = new SecureRandom();


	public SignedPayloadCodec(final SecretKeyPair keys) {
		this.keys = keys;
	}

	private int computeChecksum(final byte[] message) {
		try {
			final Mac mac = newHmacSha1();

			mac.init(keys.getMacKey());
			// Covers the payload (byte 16 up to the last 4), then the 16 header bytes; the
			// checksum slot is left out, so it can be written afterwards.
			mac.update(message, 16, message.length - 20);
			mac.update(message, 0, 16);

			final byte[] code = mac.doFinal();

			return Checksums.fromDigest(code);
		} catch (final InvalidKeyException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private void applyKeystream(final byte[] message) {
		final int length = message.length;
		final int payloadLength = length - 20;

		// Equals the payload length divided by 20, rounded up: a 30-byte payload (length 50) gives
		// blocks of 20 and 10, and an empty payload gives none.
		final int iterations = (length - 1) / 20;
		final Mac cipher = newHmacSha1();

		// Bytes 0..19 hold the HMAC block, bytes 20..22 the block counter.
		final byte[] header = new byte[23];
		int counterLength = 0;
		int i = 0;

		while (i < iterations) {
			final int start = i * 20;
			final int blockLength = Math.min(payloadLength - start, 20);

			try {
				cipher.reset();
				cipher.init(keys.getCipherKey());
				cipher.update(message, 0, 16);

				// Block 0 hashes the header alone, block 1 adds a counter byte of 0, block 2 a
				// byte of 1, and so on; when that byte wraps to 0 the counter grows by a byte.
				if (counterLength != 0) {
					cipher.update(header, 20, counterLength);
				}

				cipher.doFinal(header, 0);
			} catch (final ShortBufferException | InvalidKeyException ex) {
				throw new IllegalStateException(ex);
			}

			for (int j = 0; j < blockLength; ++j) {
				// Masking starts after the 16-byte header and stops before the checksum, leaving
				// both unmasked.
				message[start + 16 + j] ^= header[j];
			}

			// Only the HMAC bytes are cleared; bytes 20 onward carry the counter into the next
			// block.
			Arrays.fill(header, 0, 20, (byte)0);

			if ((counterLength == 0) || (++header[19 + counterLength] == 0)) {
				++counterLength;
			}

			++i;
		}
	}

    protected String encodeBase64(final byte[] v) {
        // Null passes through as null; the DEFAULT flag lets the encoder wrap lines.
        return v == null ? null : Base64.encodeToString(v, Base64.DEFAULT);
    }

    protected byte[] createHeader(final int extra, final byte[] nonce) {
        final byte[] message = new byte[20 + extra];

        if (nonce == null) {
            final ByteBuffer buf = ByteBuffer.wrap(message);

            // With no nonce, the header is filled from the current time and a random long from the
            // shared generator.
            buf.putLong(0, packTimestamp(System.currentTimeMillis()));
            buf.putLong(8, RANDOM.nextLong());
        } else {
            // A nonce shorter than 16 bytes leaves the rest of the header zero; bytes past 16 are
            // ignored.
            System.arraycopy(nonce, 0, message, 0, Math.min(16, nonce.length));
        }

        return message;
    }

    public byte[] encrypt(final byte[] v) {
        // Works on a copy, so the caller's array is unchanged; the checksum is taken before
        // masking, over the plain payload.
        final byte[] message = v.clone();
        final ByteBuffer buf = ByteBuffer.wrap(message);

        final int checksum = computeChecksum(message);
        buf.putInt(message.length - 4, checksum);
        applyKeystream(message);

        return message;
    }

    public byte[] seal(final byte[] v) {
        final byte[] message = v.clone();
        final ByteBuffer buf = ByteBuffer.wrap(message);

        final int checksum = computeChecksum(message);
        buf.putInt(message.length - 4, checksum);
        applyKeystream(message);
        return message;
    }


    private static Mac newHmacSha1() {
        try {
            return Mac.getInstance("HmacSHA1");
        } catch (final NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

}
