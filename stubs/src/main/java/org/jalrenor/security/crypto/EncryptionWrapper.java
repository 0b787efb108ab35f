/*
 * Stand-in for the maker's security library (not served by any registry): encrypts text with an
 * AES key (AES-GCM from the JDK) into a marked form, and decrypts that form back.
 */
package org.jalrenor.security.crypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import lombok.Value;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class EncryptionWrapper {

    private static final String MARK = "{aesgcm}";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKey key;

    EncryptionWrapper(SecretKey key) {
        this.key = key;
    }

    public String getFingerprint() {
        return DigestUtils.sha256Hex(key.getEncoded());
    }

    /**
     * The key as hex text, as it is kept in a key file.
     */
    public String getKeyHex() {
        return Hex.encodeHexString(key.getEncoded());
    }

    public String encryptIfNeeded(String data) {
        if (data == null || data.startsWith(MARK)) {
            return data;
        }
        try {
            byte[] iv = new byte[IV_BYTES];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] ivAndEncrypted = ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
            return MARK + Base64.getEncoder().encodeToString(ivAndEncrypted);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    public Decrypted decryptIfNeeded(String data) {
        if (data == null || !data.startsWith(MARK)) {
            return new Decrypted(data);
        }
        try {
            byte[] ivAndEncrypted = Base64.getDecoder().decode(data.substring(MARK.length()));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, ivAndEncrypted, 0, IV_BYTES));
            byte[] plain = cipher.doFinal(ivAndEncrypted, IV_BYTES, ivAndEncrypted.length - IV_BYTES);
            return new Decrypted(new String(plain, StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("Decryption failed", e);
        }
    }

    @Value
    public static class Decrypted {
        String decryptedData;
    }
}
