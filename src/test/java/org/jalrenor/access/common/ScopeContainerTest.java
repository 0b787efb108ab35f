/*
 * Tests ScopeContainer: how it collects group names from "member-of-groups" tokens, how it decides
 * user and admin permission from a set of tokens, and how its static requireValidScopes and
 * hasIdentityTokenScope checks behave. Tokens are fed in two ways: one by one after splitting with
 * TokenScopeUtils.scopeToList, or as a whole space-separated string through addAll or create. The
 * same data provider serves both paths, so they must agree on every row.
 */
package org.jalrenor.access.common;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jalrenor.access.util.TokenScopeUtils;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class ScopeContainerTest {

    /**
     * Each system scope has the three-part "system:target:actions" form. Each of them appears in
     * the valid-scopes table, which is checked with internal scopes disallowed.
     */
    private static final String SYSTEM_SUPPORT_BUNDLE_SCOPE = "system:supportbundle:x";
    private static final String SYSTEM_METRICS_SCOPE = "system:metrics:r";
    private static final String SYSTEM_LIVELOGS_SCOPE = "system:livelogs:r";
    private static final String SYSTEM_READINESS_LIVENESS_SCOPE = "system:health:r";
    private static final String SYSTEM_SCIM_SCOPE = "system:identities:r,w,d";
    /**
     * This internal scope is accepted only when internal scope creation is allowed; see
     * provideInternalScopes.
     */
    private static final String INTERNAL_IMPERSONATION_SCOPE = "internal:impersonation/user/myusername:x";

    private static final String APPLIED_PERMISSIONS_PERMISSIONS = "applied-permissions/permissions";
    public static final String APPLIED_PERMISSIONS_GROUPS = "applied-permissions/groups";
    /**
     * A group scope carries a non-empty list after the colon. Without the list, or with an empty
     * list, it is rejected, as provideInvalidScopes shows.
     */
    private static final String APPLIED_PERMISSIONS_GROUPS_SCOPE = "applied-permissions/groups:g1,g2";

    @Test(dataProvider = "simpleGroups")
    public void testSimpleAddGroups(String scopeToken, Set<String> groupNames) {
        // A new container per row keeps groups from earlier rows out of the comparison.
        ScopeContainer container = new ScopeContainer();
        container.add(scopeToken);
        Assert.assertEquals(container.getGroups(), groupNames);
    }

    @Test(dataProvider = "userScopes")
    public void hasUser(String scopeTokens, boolean hasUser) {
        ScopeContainer container = new ScopeContainer();
        // Splits the space-separated string first and adds each token separately.
        TokenScopeUtils.scopeToList(scopeTokens).forEach(container::add);
        Assert.assertEquals(container.hasUserPermission(), hasUser);
    }

    @Test(dataProvider = "userScopes")
    public void hasUserSomewhere(String scopeAllTokens, boolean hasUser) {
        ScopeContainer container = new ScopeContainer();
        // Same rows as hasUser, but the unsplit string goes to addAll, which must do its own
        // splitting.
        container.addAll(scopeAllTokens);
        Assert.assertEquals(container.hasUserPermission(), hasUser);
    }

    @Test(dataProvider = "adminScopes")
    public void hasAdmin(String scopeTokens, boolean hasUser) {
        ScopeContainer container = new ScopeContainer();
        TokenScopeUtils.scopeToList(scopeTokens).forEach(container::add);
        Assert.assertEquals(container.isAdmin(), hasUser);
    }

    @Test(dataProvider = "adminScopes")
    public void hasAdminUseCreate(String scopeTokens, boolean hasUser) {
        // create must give the same admin result as adding the split tokens one at a time in
        // hasAdmin.
        ScopeContainer container = ScopeContainer.create(scopeTokens);
        Assert.assertEquals(container.isAdmin(), hasUser);
    }

    @Test(dataProvider = "provideHasIdentityTokenScope")
    public void testHasIdentityTokenScope(Collection<String> scopes, boolean wantedResult) {
        boolean got = ScopeContainer.hasIdentityTokenScope(scopes);
        Assert.assertEquals(got, wantedResult);
    }

    @DataProvider
    private static Object[][] provideInternalScopes() {
        // The third column says whether requireValidScopes must throw. Only the impersonation
        // scope with internal creation disallowed should fail; user, admin and system scopes pass
        // either way.
        return new Object[][]{
            // scope, allowCreationOfInternalScopes, shouldFail
            {"applied-permissions/user", true, false},
            {"applied-permissions/admin", true, false},
            {SYSTEM_METRICS_SCOPE, true, false},

            {"applied-permissions/user", false, false},
            {"applied-permissions/admin", false, false},
            {SYSTEM_METRICS_SCOPE, false, false},

            {INTERNAL_IMPERSONATION_SCOPE, true, false},
            {INTERNAL_IMPERSONATION_SCOPE, false, true},
        };
    }

    @DataProvider
    private static Object[][] provideValidScopes() {
        // The second row holds the same group scope twice, around a metrics scope, so a repeated
        // token does not make the string invalid.
        return new Object[][]{
            {"applied-permissions/user"},
            {APPLIED_PERMISSIONS_GROUPS_SCOPE + " " + SYSTEM_METRICS_SCOPE + " " + APPLIED_PERMISSIONS_GROUPS_SCOPE},
            {"applied-permissions/admin"},
            {SYSTEM_METRICS_SCOPE},
            {SYSTEM_LIVELOGS_SCOPE},
            {SYSTEM_READINESS_LIVENESS_SCOPE},
            {SYSTEM_SCIM_SCOPE},
            {SYSTEM_SUPPORT_BUNDLE_SCOPE},
            {SYSTEM_SUPPORT_BUNDLE_SCOPE + " " + SYSTEM_SUPPORT_BUNDLE_SCOPE},
            {SYSTEM_SUPPORT_BUNDLE_SCOPE + " " + SYSTEM_SCIM_SCOPE},
        };
    }

    @Test(dataProvider = "provideValidScopes")
    public void testAssertValidScopesWithValidScopes(String scopes) {
        // The flag is false, so none of these rows may hold an internal scope. The test passes
        // simply because no exception escapes.
        ScopeContainer.requireValidScopes(scopes, false);
    }

    @Test(dataProvider = "provideInvalidScopes", expectedExceptions = IllegalArgumentException.class)
    public void testAssertValidScopesWithInvalidScopes(String scopes) {
        ScopeContainer.requireValidScopes(scopes, false);
    }

    @Test(dataProvider = "provideInternalScopes")
    public void testAssertInternalScopes(String scopes, boolean allowCreationOfInternalScopes, boolean shouldFail) {
        boolean exceptionOccurred = false;
        // The exception is caught rather than declared on the annotation so that one method covers
        // both outcomes. Any other exception type still fails the test.
        try {
            ScopeContainer.requireValidScopes(scopes, allowCreationOfInternalScopes);
        } catch (IllegalArgumentException ex) {
            exceptionOccurred = true;
        }
        Assert.assertEquals(shouldFail, exceptionOccurred);
    }

    @DataProvider
    private static Object[][] provideInvalidScopes() {
        // Rejected: a group or permissions prefix with no list, an empty list or one holding only
        // a comma, an unknown token, and blank or null input. "applied-permissions/user
        // other-scope" shows that one unknown token rejects the whole string.
        return new Object[][]{
            {"applied-permissions/groups"},
            {"applied-permissions/groups:"},
            {"applied-permissions/groups:,"},
            {"applied-permissions/permissions"},
            {"other-scope"},
            {"applied-permissions/user other-scope"},
            {""},
            {" "},
            {null}
        };
    }

    @DataProvider
    private static Object[][] provideHasIdentityTokenScope() {
        // In these rows the result is true only when "applied-permissions/user" is among the
        // elements. A null collection yields false instead of throwing, and group or permission
        // scopes alone do not count.
        return new Object[][]{
            {List.of("service_type@id"), false},
            {List.of("service_type123@id245"), false},
            {List.of(""), false},
            {null, false},
            {List.of("applied-permissions/user"), true},
            {List.of("applied-permissions/user", "other-scope"), true},
            {List.of("applied-permissions/user", "applied-permissions/groups"), true},
            {List.of("applied-permissions/groups"), false},
            {List.of("applied-permissions/groups:a,v,b"), false},
            {List.of("applied-permissions/permissions:a,v,b"), false}
        };
    }

    @DataProvider
    public static Object[][] simpleGroups() {
        // A quoted list is split on commas with the spaces around each name trimmed, but inner
        // spaces are kept, so "g 2" survives. A "*" entry is dropped wherever it sits in the list.
        // The prefix "member-of-missing-groups" contributes no groups.
        return new Object[][]{
            {"member-of-groups:g1", Set.of("g1")},
            {"member-of-groups:g1,g2", Set.of("g1", "g2")},
            {"member-of-groups:g1,g2,g3", Set.of("g1", "g2", "g3")},
            {"member-of-groups:\"g1 , g 2 , g3\"", Set.of("g1", "g 2", "g3")},
            {"member-of-groups:readers", Set.of("readers")},
            {"member-of-groups:readers,deployers", Set.of("readers", "deployers")},
            {"member-of-groups:*", Collections.emptySet()}, // any user not groups
            {"member-of-groups:*,g1,g2", Set.of("g1", "g2")},
            {"member-of-missing-groups:*,g1,g2", Collections.emptySet()},
            {"member-of-groups:g1,*,g2", Set.of("g1", "g2")},
        };
    }

    @DataProvider
    public static Object[][] userScopes() {
        // A "*" anywhere in the group list grants user permission, as does
        // "applied-permissions/user". "applied-permissions/admin" alone does not. In the swapped
        // "member-of-groups/user applied-permissions:*" row neither token qualifies.
        return new Object[][]{
            {"member-of-groups:g1", false},
            {"member-of-groups:*", true},
            {"applied-permissions/user", true},
            {"member-of-groups:* applied-permissions/user", true},
            {"member-of-groups/user applied-permissions:*", false},
            {"member-of-groups:*,g1,g2", true},
            {"member-of-groups:\" * , g1 , g2\"", true},
            {"applied-permissions/admin", false},
            {"member-of-groups:g1,*,g2", true},
        };
    }

    @DataProvider
    public static Object[][] adminScopes() {
        // Admin is granted by a bare "admin", by "admin" after a resource such as "jfrt@1b161a7c",
        // or by "applied-permissions/admin". A "*" group entry gives user but not admin
        // permission.
        return new Object[][]{
            {"member-of-groups:g1", false},
            {"admin", true},
            {"jfrt@1b161a7c:admin", true},
            {"applied-permissions/admin", true},
            {"applied-permissions/user", false},
            {"member-of-groups:* applied-permissions/admin", true},
            {"member-of-groups/admin applied-permissions:*", false},
            {"member-of-groups:g1,*,g2", false},
            {"member-of-groups:\"g1 , * , g2\"", false},
        };
    }
}
