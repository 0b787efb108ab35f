/*
 * Drives PermissionScopeMatcher from TestNG data tables. parse must reject malformed tokens,
 * parseStrict must also reject unknown actions, and a parsed token must match or miss a
 * PermissionScope built from a resource type, target, sub-resource and Action. The tokens used
 * here have three colon-separated parts: a resource type or "*", a target path that may hold "*"
 * and "**" wildcards, and a comma-separated list of one-letter actions or "*".
 */
package org.jalrenor.access.common;

import org.jalrenor.access.common.v2.Action;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class PermissionScopeMatcherTest {

    @Test(expectedExceptions = IllegalArgumentException.class, dataProvider = "illegalPermissionScopes")
    public void testParseIllegal(String scopeToken) {
        // Every row of the provider below must throw IllegalArgumentException, including null and
        // the empty string.
        PermissionScopeMatcher.parse(scopeToken);
    }

    @DataProvider
    private static Object[][] illegalPermissionScopes() {
        // Rows cover missing parts, empty parts, a target with a leading slash and an empty action
        // list, and an unknown resource type. "*:foo:z" fails because its only action is unknown.
        // The last matching row shows that the lenient parse does accept "z" when a known action
        // such as "r" is also present.
        return new Object[][]{
            {null},
            {""},
            {"*"},
            {":"},
            {"::"},
            {"*:*"},
            {"*::*"},
            {"::*"},
            {"*::"},
            {"*:/foo:"},
            {"*:foo:z"},
            {"invalid-resource-type:foo:r"},
        };
    }

    @Test(expectedExceptions = IllegalArgumentException.class, dataProvider = "illegalPermissionScopesStrict")
    public void testParseStrictIllegal(String scopeToken) {
        // Strict parsing must throw for an unknown resource type, for an unknown action, or for
        // both together.
        PermissionScopeMatcher.parseStrict(scopeToken);
    }

    @DataProvider
    private static Object[][] illegalPermissionScopesStrict() {
        return new Object[][]{
            {"invalid-resource-type:foo:r"},
            {"system:foo:invalid-action"},
            {"invalid-resource-type:foo:invalid-action"}
        };
    }

    @Test(dataProvider = "matchingScopes")
    public void testMatches(String scopeToken, PermissionScopeResourceType resourceType, String target, String subResource, Action action, boolean expected) {
        PermissionScope permissionScope = PermissionScope.create(resourceType, target, subResource, action);
        boolean actual = PermissionScopeMatcher.parse(scopeToken).matches(permissionScope);
        Assert.assertEquals(actual, expected);
    }

    @DataProvider
    private static Object[][] matchingScopes() {
        PermissionScopeResourceType system = PermissionScopeResourceType.SYSTEM;
        PermissionScopeResourceType internal = PermissionScopeResourceType.INTERNAL;
        Action read = Action.READ;
        Action write = Action.WRITE;
        Action delete = Action.DELETE;
        Action annotate = Action.ANNOTATE;
        Action execute = Action.EXECUTE;
        Action manage = Action.MANAGE;
        Action scan = Action.SCAN;
        // Worked cases: "r,w,d" grants read, write and delete but not scan. An action "*" grants
        // scan. "system" fails against an internal resource, while "*" matches any resource type.
        // "*:*:w" fails a read request. "*:*:*" matches even with a sub-resource.
        return new Object[][]{
            {"system:foo:r", system, "foo", "", read, true},
            {"system:foo:r,w,d", system, "foo", "", read, true},
            {"system:foo:r,w,d", system, "foo", "", write, true},
            {"system:foo:r,w,d", system, "foo", "", delete, true},
            {"system:foo:r,w,d", system, "foo", "", scan, false},
            {"system:foo:*", system, "foo", "", scan, true},
            {"system:foo:s", system, "foo", "", scan, true},
            {"system:foo:a", system, "foo", "", annotate, true},
            {"system:foo:x", system, "foo", "", execute, true},
            {"system:foo:m", system, "foo", "", manage, true},
            {"system:foo:r", internal, "foo", "", read, false},
            {"internal:foo:r", internal, "foo", "", read, true},
            {"*:foo:r", internal, "foo", "", read, true},
            {"*:*:r", internal, "foo", "", read, true},
            {"*:*:w", internal, "foo", "", read, false},
            {"*:*:*", internal, "foo", "", read, true},
            {"*:*:*", internal, "foo", "bar/bla", read, true},
            {"*:*/**:r", internal, "foo", "bar/bla", read, true},
            {"*:*/**/bla:r", internal, "foo", "bar/bla", read, true},
            {"*:*/bar/*:r", internal, "foo", "bar/bla", read, true},
            {"*:foo/bar/bla:r", internal, "foo", "bar/bla", read, true},
            {"*:foo/bar/bla:r,z", internal, "foo", "bar/bla", read, true},
        };
    }
}
