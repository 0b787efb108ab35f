/*
 * Builds stored hash strings as type name, '$', then fields; md5 also records iterations and salt,
 * so md5("h", "s", 1000) gives "md5$1000$s$h".
 */
package org.jalrenor.access.user;

public class HashEncoderUtils {
    public static String md5(String hash, String salt, int iterations) {
        return EncoderType.MD5 + "$" + iterations + "$" + salt + "$" + hash;
    }

    public static String bcrypt(String hash) {
        return EncoderType.BCRYPT + "$" + hash;
    }

    public static String scrypt(String hash) {
        return EncoderType.SCRYPT + "$" + hash;
    }
}
