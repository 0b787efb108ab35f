/*
 * Holds a join key checked as hex on construction; its hash is the SHA-256 of the key's UTF-8
 * text, not its decoded bytes, hex-encoded.
 */
package org.jalrenor.access.token;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import lombok.Data;
import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Hex;
import org.jalrenor.security.common.KeyUtils;

@Data
public class JoinKeyHashPair {
    private String joinKey;

    public static final String SHA_256 = "SHA-256";
    public JoinKeyHashPair (String joinKey){
        KeyUtils.validateHexEncoding(joinKey);
        this.joinKey = joinKey;
    }

    public String getHash() {
        return getHash(this.joinKey);
    }

    /**
     * SneakyThrows rethrows the checked algorithm-lookup exception unchecked; this static form
     * hashes any key string without hex validation.
     */
    @SneakyThrows
    public static synchronized String getHash(String joinKey){
      return Hex.encodeHexString(MessageDigest.getInstance(SHA_256).digest(joinKey.getBytes(StandardCharsets.UTF_8)));
    }
}
