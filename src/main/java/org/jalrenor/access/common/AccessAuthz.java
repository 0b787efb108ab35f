/*
 * Holds two shared string constants; the private constructor blocks instances.
 */
package org.jalrenor.access.common;

public abstract class AccessAuthz {
    public static final String ADMIN = "admin";
    public static final String TOKEN = "token";

    private AccessAuthz() {
        // util class
    }
}
