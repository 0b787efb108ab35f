package org.jalrenor.access.util;

import jakarta.annotation.Nonnull;

import java.util.Arrays;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Utility class handling join keys (Access' signing keys).
 * 
 */
public class JoinKeyUtils {

    /**
     * The signing key is always at least this many bytes, because shorter decoded keys are padded
     * up to a multiple of it.
     */
    public static final int MIN_BYTES_LENGTH = 32;

    /**
     * Get join key id.
     * NOTE: It's only 24-bits, not a secure hash.
     *       Use something like sha-256 to generate a strong hash if you need to.
     * @param hexEncodedKey hex encoded join key.
     * @return 24-bit join key id as hex string.
     * @throws IllegalArgumentException On malformed Hex encoding.
     */
	@Nonnull
    public static String getKeyId(@Nonnull String hexEncodedKey) {
	    byte[] decodedKey;
	    try {
	    	// A null key throws NullPointerException here, unlike hexDecodeAndPad, which rejects
	    	// null with IllegalArgumentException. Odd-length or non-hex input throws
	    	// IllegalArgumentException.
	    	decodedKey = Hex.decodeHex(hexEncodedKey.toCharArray());
	    } catch (DecoderException e) {
            throw new IllegalArgumentException("Failed decoding hex str.", e);
	    }
	    //Sha-256 is a non signing algorithm which is considered safe for the key thumbprint.
	    String sha256hex = DigestUtils.sha256Hex(decodedKey);
        // Six hex characters are 24 bits of the SHA-256 digest, so different keys can share an id.
        return sha256hex.substring(0, 6);
    }

    /**
     * Decode joinKey to byte array:
     * - Hex decode to bytes
     * - Pad bytes array to MIN_BYTES_LENGTH using PKCS7 algorithm
     *
     * <pre>
     * Example: 
     * For minSize = 32
     * joinKey: "abcdef1234567890"
     * hexDecoded: 0xAB 0xCD 0xEF 0x12 0x34 0x56 0x78 0x90 -> 8 Bytes - NOT OK
     * signingKey: 0xAB 0xCD 0xEF 0x12 0x34 0x56 0x78 0x90 followed by 24 bytes of 0x18 (with PKCS#7) - OK
     * </pre>
     *
     * @param hexEncodedKey hex encoded join key.
     * @return 32 bytes minimum SigningKey
     */
    @Nonnull
    public static byte[] getSigningKey(@Nonnull String hexEncodedKey) {
        return hexDecodeAndPad(hexEncodedKey, MIN_BYTES_LENGTH);
    }

    /**
     * Hex decode and pad the key value
     * @param hexEncodedKey hex value to decode
     * @param minSize minimum size
     * @return {@code byte[]} the decoded and padded key
     */
    @Nonnull
    private static byte[] hexDecodeAndPad(@Nonnull String hexEncodedKey, int minSize) {
        if (hexEncodedKey == null) {
            throw new IllegalArgumentException("Could not decode null.");
        }
        byte[] decodedKey;
        try {
            decodedKey = Hex.decodeHex(hexEncodedKey.toCharArray());
        } catch (DecoderException e) {
            throw new IllegalArgumentException("Failed decoding hex str.", e);
        }
        return pkcs7(decodedKey, minSize);
    }

    /**
     * Calculate PKCS#7 byte padding up to a multiple of blockSize.
     * No padding is added if the input length is a non-zero multiple of blockSize
     */
    @Nonnull
    private static byte[] pkcs7(@Nonnull byte[] unpaddedKey, int blockSize) {
        // The pad length is (blockSize - len % blockSize) % blockSize. With blockSize 32: len 8
        // gives 24, len 40 gives 24 for a total of 64, and len 32 gives 0. An empty input still
        // gets a full block.
        int padLength = unpaddedKey.length == 0 ? blockSize : (blockSize - unpaddedKey.length % blockSize) % blockSize;
        byte[] paddedKey = new byte[unpaddedKey.length + padLength];
        System.arraycopy(unpaddedKey, 0, paddedKey, 0, unpaddedKey.length);
        byte[] padding = new byte[padLength];
        // Every pad byte equals the pad length, so 24 bytes of padding are each 0x18.
        Arrays.fill(padding, (byte) padLength);
        System.arraycopy(padding, 0, paddedKey, unpaddedKey.length, padding.length);
        return paddedKey;
    }
}
