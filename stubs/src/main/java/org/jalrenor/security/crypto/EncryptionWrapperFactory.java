/*
 * Stand-in for the maker's security library (not served by any registry): makes an
 * EncryptionWrapper from a hex AES key, or from a new random one.
 */
package org.jalrenor.security.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public final class EncryptionWrapperFactory {

    private static final String AES = "AES";
    private static final int AES_KEY_BITS = 128;

    private EncryptionWrapperFactory() {
    }

    public static EncryptionWrapper aesKeyWrapperFromString(String hexKey) {
        try {
            return new EncryptionWrapper(new SecretKeySpec(Hex.decodeHex(hexKey), AES));
        } catch (DecoderException e) {
            throw new IllegalArgumentException("AES key is not hex encoded", e);
        }
    }

    public static EncryptionWrapper createAesKeyFile() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(AES);
            generator.init(AES_KEY_BITS);
            return new EncryptionWrapper(generator.generateKey());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
