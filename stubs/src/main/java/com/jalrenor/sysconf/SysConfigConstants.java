/*
 * Stand-in for the maker's system configuration library (not served by any registry): names of
 * the environment variables that carry keys.
 */
package com.jalrenor.sysconf;

public final class SysConfigConstants {
    public static final String ENV_MASTER_KEY = "SHARED_SECURITY_MASTER_KEY";
    public static final String ENV_JOIN_KEY = "SHARED_SECURITY_JOIN_KEY";

    private SysConfigConstants() {
    }
}
