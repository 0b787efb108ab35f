/*
 * Lazily fetches the join key from system config, blocking up to a timeout on the first request
 * through KeyUtils.waitForKey.
 */
package org.jalrenor.access.key.join;

import com.jalrenor.sysconf.SysConfig;

import org.jalrenor.security.common.KeyUtils;

public class JoinKeyBootstrapper {
    private final SysConfig config;
    private final long waitForKeyTimeout;
    private String joinKey;

    public JoinKeyBootstrapper(SysConfig config, long waitForKeyTimeout) {
        this.config = config;
        this.waitForKeyTimeout = waitForKeyTimeout;
    }

    public String getJoinKey() {
        // Waits only while the stored field is null; once it is set, later calls skip the wait.
        if (joinKey == null) {
            initJoinKey();
        }
        // Returns a fresh read from config rather than the stored field, or null when config holds
        // no key.
        return config.helper().getJoinKey().orElse(null);
    }

    /**
     * Wait for the join key to become available in the system config.
     */
    private void initJoinKey() {
        joinKey = KeyUtils.waitForKey("join", waitForKeyTimeout, () -> config.helper().getJoinKey());
    }
}
