/*
 * Validates token scope strings and folds them into a per-resource map, with the user and admin
 * scopes, current and legacy, turned into two boolean flags. Static helpers check a scope list
 * against required scopes, pull project keys, roles and application keys out of colon-separated
 * scopes, and validate each scope before it is accepted. An instance is filled through create,
 * addAll, add or addRaw: each string first passes processSpecial, and otherwise toScope splits it
 * into a resource and permission that is stored once per name. getGroups then reads group names
 * back from the member-of-groups and applied-permissions/groups entries.
 */
package org.jalrenor.access.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.UnaryOperator;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.jalrenor.access.token.exception.TokenScopeException;
import org.jalrenor.access.util.TokenScopeUtils;
import org.jalrenor.common.ArgUtils;

/**
 * Helper class that lets validate easy tokens scopes and convert from the legacy style scopes
 */
@Slf4j
public class ScopeContainer {

    /**
     * Joins a resource to its permission, so LEGACY_APPLIED_PERMISSIONS_USER_SCOPE becomes
     * member-of-groups:* and the group and role prefixes end with a colon.
     */
    private static final String RESOURCE_PERMISSION_DELIMITER = ":";

    /**
     * Inside a member-of-groups permission this group marks user permission; processOldUsers turns
     * it into the hasUserPermission flag instead of storing it as a group.
     */
    private static final String USER_PERMISSION_GROUP = "*";
    public static final String APPLIED_PERMISSIONS_USER_SCOPE = "applied-permissions/user";

    private static final String MEMBER_OF_GROUPS_RESOURCE = "member-of-groups";
    public static final String LEGACY_APPLIED_PERMISSIONS_GROUP_SCOPE = MEMBER_OF_GROUPS_RESOURCE + RESOURCE_PERMISSION_DELIMITER;
    public static final String LEGACY_APPLIED_PERMISSIONS_USER_SCOPE = LEGACY_APPLIED_PERMISSIONS_GROUP_SCOPE + USER_PERMISSION_GROUP;

    /**
     * Resource name under which toScope stores a two-part applied-permissions/groups:... scope,
     * and the key getGroups looks up.
     */
    private static final String APPLIED_PERMISSIONS_GROUPS = "applied-permissions/groups";
    public static final String APPLIED_PERMISSIONS_GROUP_SCOPE = APPLIED_PERMISSIONS_GROUPS + RESOURCE_PERMISSION_DELIMITER;

    private static final String APPLIED_PERMISSIONS_PROJECT_ROLES = "applied-permissions/roles";
    public static final String APPLIED_PERMISSIONS_PROJECT_ROLES_SCOPE = APPLIED_PERMISSIONS_PROJECT_ROLES+ RESOURCE_PERMISSION_DELIMITER;

    public static final UnaryOperator<String> APPLICATION_RESOURCE_FORMAT = applicationKey -> String.format("application:%s/bindings/**:x", applicationKey);
    private static final String APPLICATION_BINDING_SUFFIX = "/bindings/**";
    private static final String APPLICATION_RESOURCE_SOURCE = "application:";

    private static final String GROUP_DELIMITER = ",";
    private static final String ROLE_DELIMITER = ",";

    public static final String ADMIN_PERMISSION = "applied-permissions/admin";

    private static final String OLD_ADMIN_PERMISSION = "admin";

    private static final String OLD_ARTI_API_PERMISSION = "api:*";

    /**
     * Exact strings that assertValidScope accepts without any grammar parse.
     */
    private static final List<String> APPLIED_PERMISSIONS_SCOPES = List.of(APPLIED_PERMISSIONS_USER_SCOPE, ADMIN_PERMISSION);


    public static final String FEDERATION_SERVICE_REST_SCOPE = "internal-federation";
    public static final String SYNC_SERVICE_SCOPE = "internal-sync";

    /**
     * assertValidScope rejects any scope starting with this prefix unless the caller allows
     * internal scope creation.
     */
    public static final String INTERNAL_SCOPE_PREFIX = "internal:";

    public static final String SERVICE_TRUST_PAIRING_PREFIX = INTERNAL_SCOPE_PREFIX + "service-trust/pairing/";
    /**
     * String.format template whose %s fills the last path element before the :x permission.
     */
    public static final String SERVICE_TRUST_PAIRING_SCOPE = SERVICE_TRUST_PAIRING_PREFIX + "%s:x";
    public static final long SERVICE_TRUST_PAIRING_TOKEN_EXPIRY = 300L;
    public static final long CONNECT_SERVICE_TRUST_PAIRING_TOKEN_EXPIRY = 0;

    public static final String INTERNAL_MC_SCOPE = INTERNAL_SCOPE_PREFIX + "mc:x";
    public static final String INTERNAL_MC_SCOPE_READ = INTERNAL_SCOPE_PREFIX + "mc:r";

    public static final String SYSTEM_SCOPE_PREFIX = "system:";
    public static final String SYSTEM_PLATFORM_CONFIG_SCOPE = SYSTEM_SCOPE_PREFIX + "platformconfig:r";

    public static final String SYSTEM_INFO_SCOPE = SYSTEM_SCOPE_PREFIX + "info:r";

    public static final String REPO_REPLICATION_PREFIX = "repo:replication:";
    public static final String REPO_REPLICATION_READ_SCOPE = REPO_REPLICATION_PREFIX + "r";
    public static final String REPO_REPLICATION_SCOPE = REPO_REPLICATION_PREFIX + "x";

    public static final String INTERNAL_ENTITLEMENT_SCOPE = INTERNAL_SCOPE_PREFIX + "entitlement:r";
    /**
     * Removes one double quote at the very start and one at the very end, applied to a
     * member-of-groups permission before it is split on commas.
     */
    public static final String REMOVE_QUOTES_REGEX = "(^\")|(\"$)";
    public static final String CONNECT_AGENT_SCOPE = INTERNAL_SCOPE_PREFIX + "agent:r,w,d,x";

    public static final String INTERNAL_CONNECT_SCOPE = INTERNAL_SCOPE_PREFIX + "connect:w";
    public static final String SYSTEM_BRIDGE_SCOPE = SYSTEM_SCOPE_PREFIX + "bridge:x";

    public static final String INTERNAL_PLATFORM_FEDERATION_SCOPE = INTERNAL_SCOPE_PREFIX + "platformfederation:x";

    public static final String SELF_REVOCABLE_SCOPE = SYSTEM_SCOPE_PREFIX + "tokens/me:d";

    public static final String REMEMBER_ME_SCOPE = "authentication:remember-me";

    /**
     * Keyed by getName, that is the resource, or the permission when there is no resource; the
     * first scope for a name wins and later ones are dropped.
     */
    private final Map<String, Scope> scopeMap = new HashMap<>();

    /**
     * Set by processSpecial or processOldUsers and never cleared again.
     */
    private boolean hasUserPermission = false;

    private boolean isAdmin = false;

    public static boolean hasIdentityTokenScope(Collection<String> scopes) {
        if (scopes == null) {
            return false;
        }
        // Only an exact applied-permissions/user element counts; the admin scope does not, and
        // null input gives false.
        return scopes.stream().anyMatch(scope -> APPLIED_PERMISSIONS_USER_SCOPE.equals(scope));
    }

    /**
     * Asserts the logged user scopes includes the wanted(required) scope list.
     *
     * @param loggedInUserScopes The logged user's scopes.
     * @param wantedScopes       The required scopes to assert.
     * @return True if the logged user's scopes includes the wanted(required) scope list.
     */
    public static boolean doesLoggedInUserScopeIncludeRequiredScope(List<String> loggedInUserScopes, List<String> wantedScopes) {
        // Passes either when every wanted string is present verbatim or when the groups
        // TokenScopeUtils derives from the wanted scopes are all among those derived from the
        // user's scopes; an empty wanted list passes and a null user list throws
        // NullPointerException.
        return loggedInUserScopes.containsAll(wantedScopes) || TokenScopeUtils.scopeToGroups(loggedInUserScopes).containsAll(TokenScopeUtils.scopeToGroups(wantedScopes));
    }

    /**
     * Method to extract project name from group scope.
     *
     * @param scope same as applied-permissions/roles:p1:r
     * @return project name, e.g. p1
     */
    public static Optional<String> extractProjectKeyFromProjectRoleScope(String scope) {
        // For applied-permissions/roles:p1:r the three parts give p1; roles::r has an empty key
        // and roles:p1: has only two parts, because split drops trailing empty strings, so both
        // give empty.
        String[] splitScope = scope.split(":");
        if (splitScope.length == 3 && !splitScope[1].isEmpty()) {
            return Optional.of(splitScope[1]);
        }
        return Optional.empty();
    }

    /**
     * Method to extract application key from scopes.
     *
     * @param scopes same as application:app1/bindings/**:x
     * @return application key of the first application scope, e.g. app1
     */
    public static Optional<String> extractApplicationKeyFromScope(Collection<String> scopes) {
        if (scopes == null || scopes.isEmpty()) {
            return Optional.empty();
        }
        // Returns the key of the first application scope in the collection's iteration order that
        // yields one; scopes that fail to parse are skipped.
        return scopes.stream()
                .filter(ScopeContainer::isApplicationScope)
                .map(ScopeContainer::extractApplicationKeyFromScope)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .findFirst();
    }

    private static Optional<String> extractApplicationKeyFromScope(String scope) {
        if (StringUtils.isBlank(scope)) {
            return Optional.empty();
        }
        String[] splitScope = scope.split(":");
        if (splitScope.length == 3 && !splitScope[1].isEmpty()) {
            String applicationResource = splitScope[1];
            if (!applicationResource.endsWith(APPLICATION_BINDING_SUFFIX)) {
                return Optional.empty();
            }
            String applicationKey = StringUtils.removeEnd(applicationResource, APPLICATION_BINDING_SUFFIX);
            return Optional.of(applicationKey);
        }
        return Optional.empty();
    }

    /**
     * Method to compare project name from group scope.
     *
     * @param scope      same as applied-permissions/roles:p1:r
     * @param projectKey, e.g. p1
     */
    public static Boolean compareScopeWithProjectKey(String scope, String projectKey) {
        if (!isProjectRoleScope(scope)) {
            return false;
        }
        String[] splitScope = scope.split(":");
        // The comparison is exact and case-sensitive on the second colon-separated part, so
        // roles:p1:r matches p1 but not P1.
        return splitScope[1].equals(projectKey);
    }

    /**
     * Method to check if the scope is a valid scope.
     *
     * @param scope is the scope to check.
     * @param allowInternal true if the caller allows creating INTERNAL scopes (e.g. agent).
     * @return true if the scope is a valid scope.
     */
    public static boolean isValidScope(String scope, boolean allowInternal) {
        // Only IllegalArgumentException is turned into false, with a debug log; any other
        // exception type from validation propagates.
        try {
            requireValidScopes(scope, allowInternal);
            return true;
        } catch (IllegalArgumentException e) {
            log.debug("Invalid scope `{}`", scope, e);
            return false;
        }
    }

    /**
     * Requires a list of scopes to be valid.
     *
     * @param scopes the list of scopes to validate.
     * @param allowCreationOfInternalScopes true if the caller allows creating INTERNAL scopes (e.g. agent).
     * @return the validated scopes as a collection.
     */
    public static Collection<String> requireValidScopes(String scopes, boolean allowCreationOfInternalScopes) {
        // Blank input fails before splitting; elements are checked in order, the first invalid one
        // throws and stops the rest, and the returned collection is the split list as it came from
        // TokenScopeUtils.
        ArgUtils.requireNonBlank(scopes, "empty token scopes are not allowed");
        Collection<String> wantScopeList = TokenScopeUtils.scopeToList(scopes);
        wantScopeList.forEach(s -> assertValidScope(s, allowCreationOfInternalScopes));

        return wantScopeList;
    }

    /**
     * The shortcuts run first: the exact user and admin scopes, group scopes and the legacy api:*
     * all return at once, project role scopes get their own check, and only what remains goes
     * through the strict grammar parse.
     */
    private static void assertValidScope(String scope, boolean allowCreation) {
        if (isAppliedPermissionScope(scope)) {
            // Old admin/user scope
            return;
        }
        if (isAppliedPermissionGroupScope(scope)) {
            return;
        }

        if (OLD_ARTI_API_PERMISSION.equals(scope)) {
            return;
        }

        // Only the prefix is checked here; an allowed internal scope still continues to the
        // project-role check and the grammar parse.
        if (scope.startsWith(INTERNAL_SCOPE_PREFIX) && !allowCreation) {
            throw new IllegalArgumentException("internal scopes can only be created by a service admin");
        }

        // Project role scopes skip the grammar, and pass only with a non-empty project key other
        // than default.
        if (isProjectRoleScope(scope)) {
            if (isValidProjectRoleScope(scope)) {
                return;
            }
            throw new IllegalArgumentException("Illegal project role scope");
        }

        // Validate it using the scope grammar
        PermissionScopeMatcher.parseStrict(scope);
    }

    public static boolean isAppliedPermissionGroupScope(String scope) {
        // A matching prefix with no groups throws instead of returning false, so a bare
        // applied-permissions/groups: fails validation loudly.
        if (scope.startsWith(APPLIED_PERMISSIONS_GROUP_SCOPE)) {
            if (TokenScopeUtils.scopeToGroups(scope).isEmpty()) {
                throw new IllegalArgumentException("Illegal permission scope token: " + scope);
            }
            return true;
        }
        return false;
    }

    public static boolean isAppliedPermissionScope(String scope) {
        // Exact equality, so the legacy admin string is not matched here and a null scope gives
        // false.
        return APPLIED_PERMISSIONS_SCOPES.stream().anyMatch(s -> s.equals(scope));
    }

    /**
     * Is a valid project role scope. (not default)
     *
     * @param scope THE SCOPE TO VALIDATE
     * @return IS PROJECT SCOPE
     */
    public static boolean isValidProjectRoleScope(String scope) {
        Optional<String> projectKey = extractProjectKeyFromProjectRoleScope(scope);
        // roles:p1:r gives true, roles:default:r gives false; the default check is case-sensitive.
        return projectKey.filter(k -> !k.equals("default")).isPresent();
    }

    public static boolean isApplicationScope(String scope) {
        // Checks the prefix only, with no check of the remaining structure.
        return scope.startsWith(APPLICATION_RESOURCE_SOURCE);
    }

    public static boolean isProjectRoleScope(String scope) {
        return scope.startsWith(APPLIED_PERMISSIONS_PROJECT_ROLES_SCOPE);
    }

    /**
     * Method to extract roles from project role scope.
     *
     * @param scope same as applied-permissions/roles:p1:r
     * @return role names, e.g. r
     */
    public static Set<String> extractRolesFromProjectRoleScope(String scope) {
        // Reads the third colon-separated part, so the scope must have at least three parts or
        // this throws. For r1,r2 the result is {r1, r2}; a single quoted list such as "r1, r2" is
        // split and trimmed the same way, and duplicate roles collapse in the set.
        String rolesFromScope = scope.split(":")[2];
        if (rolesFromScope.isEmpty()) {
            return Collections.emptySet();
        }

        List<String> rolesList = getItems(rolesFromScope, ROLE_DELIMITER);
        return new HashSet<>(rolesList);
    }

    public static ScopeContainer create(String allScopes) {
        ScopeContainer container = new ScopeContainer();
        container.addAll(allScopes);
        return container;
    }

    public void addAll(String allScopes) {
        TokenScopeUtils.scopeToList(allScopes).forEach(this::add);
    }

    /**
     * The exact user and admin strings only set a flag and are never stored in the map; everything
     * else is parsed and stored.
     */
    public void add(String scopeStr) {
        boolean alreadyAdded = processSpecial(scopeStr);
        if (!alreadyAdded) {
            doAddScope(scopeStr, false);
        }
    }

    /**
     * Unlike add, the string is always parsed and stored even after a flag is set, and legacy user
     * and admin forms are kept as they are.
     */
    public void addRaw(String scopeStr) {
        processSpecial(scopeStr);
        doAddScope(scopeStr, true);
    }

    public void add(Scope scope) {
        // Two scopes with the same name, such as two applied-permissions/groups entries, keep only
        // the first; the repeat is logged and dropped.
        if (scopeMap.containsKey(getName(scope))) {
            log.debug("Scope is malformed, {} is repeated, ignoring repeats", getName(scope));
            return;
        }
        scopeMap.put(getName(scope), scope);
    }

    public Set<String> getGroups() {
        // Insertion order puts legacy member-of-groups names before applied-permissions/groups
        // names, and names found in both appear once.
        Set<String> groups = new LinkedHashSet<>();
        groups.addAll(getGroupsFromMemberOfGroupsResource(scopeMap.get(MEMBER_OF_GROUPS_RESOURCE)));
        groups.addAll(getGroups(scopeMap.get(APPLIED_PERMISSIONS_GROUPS)));
        return groups;
    }

    public boolean hasUserPermission() {
        return hasUserPermission;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    private boolean processSpecial(String scopeStr) {
        // Matches whole strings exactly; a legacy member-of-groups:* is not caught here but after
        // parsing, in processOldUsers.
        switch (scopeStr) {
            case APPLIED_PERMISSIONS_USER_SCOPE -> { // applied-permissions/user
                hasUserPermission = true;
                return true;
            }
            case ADMIN_PERMISSION, OLD_ADMIN_PERMISSION -> { // applied-permissions/admin or admin
                isAdmin = true;
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    private void doAddScope(String scopeStr, boolean keepUserPermission) {
        Scope scope = toScope(scopeStr);
        // Short-circuits, so the legacy admin check runs only when the legacy user check did not
        // claim the scope, and only scopes neither claims reach add.
        if (!processOldUsers(scope, keepUserPermission) && !processOldAdmin(scope, keepUserPermission)) {
            add(scope);
        }
    }

    private boolean processOldUsers(Scope scope, boolean keepUserPermission) {
        // member-of-groups:* parses to resource member-of-groups with permission *; that sets the
        // flag and, being the only group, stores nothing, while a:*,b style lists keep their other
        // groups.
        if (MEMBER_OF_GROUPS_RESOURCE.equals(scope.getResource())) {
            Collection<? extends String> groups = getGroups(scope);
            if (groups.contains(USER_PERMISSION_GROUP)) {
                hasUserPermission = true;
                if (!keepUserPermission) {
                    if (groups.size() > 1) {
                        // Strip the * group, it is kept as the user permission; the other groups remain
                        String permission = scope.getPermission();
                        // Removes a * that follows a comma, so a, *, b becomes a, b; the next
                        // pattern takes a leading * such as *,a to a, and the last clears a lone
                        // *.
                        permission = permission.replaceAll(",\\s*\\*\\s*", "");
                        permission = permission.replaceAll("\\s*\\*\\s*,?", "");
                        permission = permission.replaceAll("^\\s*\\*\\s*$", "");
                        // Stored through add, so an existing member-of-groups entry keeps
                        // precedence over this stripped one.
                        add(new Scope(scope.getResource(), permission));
                    }
                } else {
                    add(scope);
                }
                return true;
            }
        }
        return false;
    }

    private boolean processOldAdmin(Scope scope, boolean keepUserPermission) {
        // Matches the legacy admin form with a service-ID resource, such as svc@inst1:admin;
        // ServiceId.isServiceId needs exactly one @ between two element-pattern parts.
        if (scope.getResource() != null && ServiceId.isServiceId(scope.getResource())
                && OLD_ADMIN_PERMISSION.equals(scope.getPermission())) {
            isAdmin = true;
            if (keepUserPermission) {
                add(scope);
            }
            return true;
        }
        return false;
    }

    private Scope toScope(String scopeStr) {
        // One part becomes a single-argument Scope, two become resource and permission, and three
        // join the first two with a slash, so applied-permissions/roles:p1:r is stored under
        // applied-permissions/roles/p1. More than three parts throw TokenScopeException, and
        // trailing empty parts are dropped by split first.
        String[] parts = scopeStr.split(":");
        Scope scope;
        switch (parts.length) {
            case 1 -> scope = new Scope(parts[0]);
            case 2 -> scope = new Scope(parts[0], parts[1]);
            case 3 -> scope = new Scope(parts[0] + "/" + parts[1], parts[2]);
            default -> throw new TokenScopeException("sub-scope is malformed: " + Arrays.toString(parts));
        }
        return scope;
    }

    private Collection<? extends String> getGroupsFromMemberOfGroupsResource(Scope scope) {
        if (scope == null) {
            return Collections.emptyList();
        }
        // A permission of "a, b" loses its outer quotes and yields a and b after trimming; an
        // empty permission yields one empty string.
        return Arrays.stream(scope.getPermission().replaceAll(REMOVE_QUOTES_REGEX, "").split(",")).map(String::trim).toList();
    }

    private String getName(Scope scope) {
        if (scope.getResource() != null) {
            return scope.getResource();
        }
        return scope.getPermission();
    }

    private Collection<? extends String> getGroups(Scope scope) {
        if (scope == null) {
            return Collections.emptyList();
        }
        // Legacy member-of-groups permissions are split on commas after quote stripping, while
        // other resources go through getItems' quote-aware split.
        if (MEMBER_OF_GROUPS_RESOURCE.equals(scope.getResource())) {
            return getGroupsFromMemberOfGroupsResource(scope);
        }
        return getItems(scope.getPermission(), GROUP_DELIMITER);
    }

    /**
     * Each double quote toggles inQuotes and flushes the text gathered so far: text closed by an
     * ending quote goes to items, text before an opening quote goes to optionalItems, and leftover
     * text at the end also goes to optionalItems. For a,"b c",d this gives items [b c] and
     * optionalItems [a, ,d]; the quote characters are never kept.
     */
    private static void splitScopePermissionToItems(String permissions, List<String> items, List<String> optionalItems) {
        boolean inQuotes = false;
        StringBuilder current = new StringBuilder();
        for (char c : permissions.toCharArray()) {
            if (c != '"') {
                current.append(c);
            } else {
                inQuotes = !inQuotes;
                if (!current.isEmpty()) {
                    if (!inQuotes) {
                        items.add(current.toString());
                    } else {
                        optionalItems.add(current.toString());
                    }
                    current.setLength(0);
                }
            }
        }

        if (!current.isEmpty()) {
            optionalItems.add(current.toString());
        }
    }

    private static boolean areAllItemsInOneQuotes(List<String> items, List<String> optionalItems) {
        // True only for a value that is exactly one quoted segment, such as "g1, g2", with no
        // unquoted text around it.
        return items.size() == 1 && optionalItems.isEmpty();
    }

    private static List<String> getItems(String scope, String itemsDelimiter) {
        List<String> items = new ArrayList<>();
        List<String> optionalItems = new ArrayList<>();
        splitScopePermissionToItems(scope, items, optionalItems);

        if (areAllItemsInOneQuotes(items, optionalItems)) {
            // Support old format, when there is only one item in quotes, and inside the quotes there are multiple items delimited by items delimiter.
            items = Arrays.stream(items.get(0).split(itemsDelimiter)).map(String::trim).toList();
        } else {
            // Quoted segments stay whole with their delimiters, while unquoted ones are split but
            // not trimmed; for a,"b c",d the list becomes b c, a, an empty item, then d.
            items.addAll(optionalItems.stream().flatMap(s -> Arrays.stream(s.split(itemsDelimiter))).toList());
        }
        // Drops the empty items left by leading, trailing or doubled delimiters; the result is an
        // unmodifiable list.
        return items.stream().filter(s -> !s.isEmpty()).toList();
    }
}
