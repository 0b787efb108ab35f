/*
 * Runs each parsing step on command-line input and prints what it yields: the validity check, the
 * ScopeContainer's groups and flags, the parts of the parsed permission scope, and then, for each
 * scope token, whether it matches. Any IllegalArgumentException or TokenScopeException ends the
 * run with a single error line.
 */
package org.jalrenor.access.example;

import org.jalrenor.access.common.PermissionScope;
import org.jalrenor.access.common.PermissionScopeMatcher;
import org.jalrenor.access.common.ScopeContainer;
import org.jalrenor.access.token.exception.TokenScopeException;
import org.jalrenor.access.util.TokenScopeUtils;

/**
 * Reads a token's scope string and tells whether its scope tokens match a permission scope.
 * Arguments: the scope string (space-separated scope tokens) and a permission scope token such as
 * {@code artifact:libs-release/org/app.jar:r}.
 */
public class ScopeExample {

    public static void main(String[] args) {
        if (args.length != 2) {
            System.out.println("usage: ScopeExample '<scope string>' <permission scope token>");
            return;
        }
        String scopes = args[0];
        try {
            // The false argument disallows internal scopes for this check only; create below is
            // called without that flag.
            System.out.println("valid without internal scopes: " + ScopeContainer.isValidScope(scopes, false));
            ScopeContainer container = ScopeContainer.create(scopes);
            System.out.println("groups: " + container.getGroups());
            System.out.println("user: " + container.hasUserPermission() + ", admin: " + container.isAdmin());
            // The permission token is parsed after the container, so a bad scope string stops the
            // run before this token is read.
            PermissionScope permissionScope = PermissionScope.parse(args[1]);
            System.out.println("permission scope: type " + permissionScope.getResourceType() + ", target " + permissionScope.getTarget()
                    + ", sub-resource " + permissionScope.getTargetSubResource().orElse("-") + ", action " + permissionScope.getAction());
            for (String scope : TokenScopeUtils.scopeToList(scopes)) {
                // tryParse gives empty for tokens it can't read as a matcher, and those tokens are
                // skipped without output.
                PermissionScopeMatcher.tryParse(scope).ifPresent(matcher ->
                        System.out.println(scope + " matches: " + matcher.matches(permissionScope)));
            }
        } catch (IllegalArgumentException | TokenScopeException e) {
            System.out.println("error: " + e.getMessage());
        }
    }
}
