/*
 * Tests that PermissionScope.parse splits a "type:target/sub:action" token into a resource type, a
 * target, an optional sub-resource and one action, and that malformed tokens raise
 * IllegalArgumentException. TestNG calls each test method once per data-provider row, passing the
 * row's values as arguments.
 */
package org.jalrenor.access.common;

import org.jalrenor.access.common.v2.Action;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class PermissionScopeTest {

    /**
     * Each valid token must round-trip: toString has to give back the exact input.
     */
    @Test(dataProvider = "provideScopes")
    public void testParse(String scopeToken, PermissionScopeResourceType resourceType, String target, String subResource, Action action) {
        PermissionScope permissionScope = PermissionScope.parse(scopeToken);
        Assert.assertEquals(permissionScope.getResourceType(), resourceType, "unexpected resource type");
        Assert.assertEquals(permissionScope.getTarget(), target, "unexpected target");
        // A token with no slash after the target gives an empty Optional, which orElse(null) turns
        // into null, so rows such as "system:metrics:r" list null.
        Assert.assertEquals(permissionScope.getTargetSubResource().orElse(null), subResource, "unexpected sub resource");
        Assert.assertEquals(permissionScope.getAction(), action, "unexpected action");

        Assert.assertEquals(permissionScope.toString(), scopeToken, "unexpected toString result");
    }

    @DataProvider
    private static Object[][] provideScopes() {
        PermissionScopeResourceType system = PermissionScopeResourceType.SYSTEM;
        PermissionScopeResourceType internal = PermissionScopeResourceType.INTERNAL;
        Action read = Action.READ;
        Action write = Action.WRITE;
        Action execute = Action.EXECUTE;
        // Only the first slash splits target from sub-resource: "foo/bar/baz" gives target "foo"
        // and keeps "bar/baz" whole.
        return new Object[][]{
            {"system:metrics:r", system, "metrics", null, read},
            {"system:metrics/foo:w", system, "metrics", "foo", write},
            {"internal:foo/bar/baz:x", internal, "foo", "bar/baz", execute},
        };
    }

    @Test(dataProvider = "provideInvalidScopes", expectedExceptions = IllegalArgumentException.class)
    public void testParseInvalid(String scopeToken) {
        // The return value is ignored, because the test passes only when parse throws
        // IllegalArgumentException.
        PermissionScope.parse(scopeToken);
    }

    /**
     * A parsed PermissionScope holds exactly one action, so "r,w" is invalid here even though the
     * matcher accepts it. An empty target or action and an unknown resource type are also
     * rejected.
     */
    @DataProvider
    public static Object[][] provideInvalidScopes() {
        // "system:foo:z" fails because its only action letter is unknown, and null is rejected
        // with the same exception.
        return new Object[][]{
            {null},
            {""},
            {":"},
            {"::"},
            {"system::"},
            {"system:foo:"},
            {"system:foo:z"},
            {"foo:bar:r"},
            {"internal::r"},
            {"internal:foo:r,w"},
        };
    }
}
