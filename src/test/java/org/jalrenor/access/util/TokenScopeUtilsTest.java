/*
 * Checks hashScopeIfNeeded: a plain scope gets the HASHED: prefix and a hash, a value that already
 * has the prefix comes back as the same object, and blank or null input passes through unchanged.
 */
package org.jalrenor.access.util;

import org.testng.Assert;
import org.testng.annotations.Test;

public class TokenScopeUtilsTest {

    @Test
    public void hashScopeIfNeededHashesOnce() {
        String hashed = TokenScopeUtils.hashScopeIfNeeded("applied-permissions/user");
        Assert.assertEquals(hashed, "HASHED:69c537d45f36a316ac544a2b6271540eb3e94abefcdbeef93d300f9ccea7c38e");
        Assert.assertSame(TokenScopeUtils.hashScopeIfNeeded(hashed), hashed);
        Assert.assertEquals(TokenScopeUtils.hashScopeIfNeeded(" "), " ");
        Assert.assertNull(TokenScopeUtils.hashScopeIfNeeded(null));
    }
}
