package com.soltebex.util.encrypt;

/**
 * The 4-byte checksum that SignedPayloadCodec writes after the payload.
 */
final class Checksums {

    private Checksums() {
    }

    /**
     * The digest's first four bytes, read big-endian.
     */
    static int fromDigest(final byte[] digest) {
        // The 0xff masks stop negative bytes from sign-extending. The digest needs at least four
        // bytes.
        return ((digest[0] & 0xff) << 24) | ((digest[1] & 0xff) << 16) | ((digest[2] & 0xff) << 8) | (digest[3] & 0xff);
    }
}
