/*
 * Names the password-hash encodings that prefix stored hash strings, whose fields are separated by
 * the DELIMITER character.
 */
package org.jalrenor.access.user;

public final class EncoderType {
    private EncoderType() {}

    public static final String DELIMITER = "$";
    public static final String ARGON = "argon";
    public static final String PDKDF2 = "pdkdf2";
    public static final String MD5 = "md5";
    public static final String BCRYPT = "bcrypt";
    public static final String SCRYPT = "scrypt";
}
