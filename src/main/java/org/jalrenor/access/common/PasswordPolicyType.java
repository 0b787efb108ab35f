/*
 * Names password rule kinds, each paired with a fixed hyphenated key returned by getKey; for
 * example, SPECIAL_CHAR gives "special-char".
 */
package org.jalrenor.access.common;

public enum PasswordPolicyType {
    LENGTH("length"),
    UPPERCASE("uppercase"),
    LOWERCASE("lowercase"),
    DIGIT("digit"),
    SPECIAL_CHAR("special-char"),
    NOT_MATCH_OLD("not-match-old"),
    CANNOT_MATCH_USERNAME("cannot-match-username");

    private final String key;

    PasswordPolicyType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
