package org.jalrenor.access.common;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.jalrenor.common.ArgUtils;
import org.jalrenor.common.PathMatcher;

/**
 * A scopeMatcher used for matching a permission scope against a given {@link PermissionScope}.
 * It can be created using parsing of a {@link PermissionScope} token (see {@link #parse(String)}).
 * See the {@link #parse(String)} method for details about how a permission scope token is parsed.
 */
@Slf4j
public final class PermissionScopeMatcher {
    /**
     * Appended to every parse error message, so each rejection shows the full token grammar.
     */
    private static final String SCOPE_TOKEN_EXPECTED_FORMAT_MSG = "<resource-type>:<target>[@<project-key>][/<sub-resource>][?<attribute-name>=<value1>,<value2>&<attribute-name2>=<value3>]:<action>";

    private final EnumSet<PermissionScopeResourceType> resourceTypes;
    private final AntPattern resourceTargetPattern;
    private final AntPattern subResourcePattern;
    private final EnumSet<org.jalrenor.access.common.v2.Action> actions;
    private final String resourceProjectKey;
    /**
     * Maps each attribute key to its accepted values, in token order. A "*" value accepts any
     * value for that key.
     */
    private final Map<String, List<String>> attributes;

    /**
     * Only parse builds matchers, and it always passes a non-null attributes map, which
     * attributesMatch relies on. An empty project key means any project.
     */
    private PermissionScopeMatcher(
            @Nonnull EnumSet<PermissionScopeResourceType> resourceTypes,
            @Nonnull AntPattern resourceTargetPattern,
            @Nonnull AntPattern subResourcePattern,
            @Nonnull EnumSet<org.jalrenor.access.common.v2.Action> actions,
            @Nullable String resourceProjectKey,
            @Nullable Map<String, List<String>> attributes
    ) {
        this.resourceTypes = ArgUtils.requireSatisfies(resourceTypes, set -> !set.isEmpty(),
                "at least one resource type is required");
        this.resourceTargetPattern = ArgUtils.requireNonNull(resourceTargetPattern, "target pattern is required");
        this.subResourcePattern = ArgUtils.requireNonNull(subResourcePattern, "target sub resource pattern is required");
        this.actions = ArgUtils.requireSatisfies(actions, set -> !set.isEmpty(), "at least one action is required");
        this.resourceProjectKey = resourceProjectKey;
        this.attributes = attributes;
    }

    /**
     * Returns a value indicating whether the given {@link PermissionScope} matches this permission scope matcher.
     * @param permissionScope The permission scope that will be compared to this scope matcher
     * @return true if the permission scope has one of the matcher's resource types, a target matching the target pattern
     * (see {@link AntPattern}), a sub-resource matching the sub resource pattern (or no sub resource), one of the matcher's actions,
     * a matching project key (if the matcher has one), and, for every attribute key it shares with this matcher,
     * at least one value accepted by this matcher.
     */
    public boolean matches(PermissionScope permissionScope) {
        // A scope with no sub-resource is tested as the empty string. A scope with no project key
        // is also tested as the empty string, so it fails any matcher bound to a project.
        return resourceTypes.contains(permissionScope.getResourceType())
                && resourceTargetPattern.matches(permissionScope.getTarget())
                && subResourcePattern.matches(permissionScope.getTargetSubResource().orElse(""))
                && actions.contains(permissionScope.getAction())
                && projectKeyMatches(permissionScope.getResourceProjectKey().orElse(""))
                && attributesMatch(permissionScope.getAttributes().orElse(Map.of()));
    }

    /**
     * Only keys present on both sides are checked, and a key on one side only is ignored. Example:
     * matcher {env=[dev,qa]} accepts scope {env=[prod,qa]} through qa, rejects {env=[prod]}, and
     * accepts {team=[x]} because team is unconstrained.
     */
    private boolean attributesMatch(Map<String, List<String>> requiredAttributes) {
        if (requiredAttributes.isEmpty() || this.attributes.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, List<String>> entry : requiredAttributes.entrySet()) {
            String key = entry.getKey();
            List<String> matcherValues = attributes.get(key);
            if (matcherValues == null) {
                continue;
            }
            // If key exists, value must match
            List<String> requiredValues = entry.getValue();
            // A required key with an empty value list fails unless the matcher holds "*".
            if (!matcherValues.contains("*")
                    && requiredValues.stream().noneMatch(matcherValues::contains)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tries to parse a {@link PermissionScopeMatcher} in non-strict mode.
     *
     * @param scopeToken A permission scope token in the format:
     *  <pre>{@code
     *  <resource-type>:<target>[@<project-key>][/<sub-resource>][?<attributes>]:<actions>
     *  }</pre>
     * @return A non-empty {@link Optional} if the scope token could be parsed, otherwise an empty optional.
     */
    @Nonnull
    public static Optional<PermissionScopeMatcher> tryParse(@Nonnull String scopeToken) {
        // Only IllegalArgumentException becomes an empty result; any other exception propagates.
        try {
            return Optional.of(PermissionScopeMatcher.parse(scopeToken));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }

    /**
     * Parses a {@link PermissionScopeMatcher} in non-strict mode: unknown resource types and action codes are ignored.
     *
     * @param scopeToken A permission scope token in the format:
     *  <pre>{@code
     *  <resource-type>:<target>[@<project-key>][/<sub-resource>][?<attributes>]:<actions>
     *  }</pre>
     * @return The parsed scope matcher.
     * @throws IllegalArgumentException if the scope token is malformed.
     */
    @Nonnull
    public static PermissionScopeMatcher parse(@Nonnull String scopeToken) throws IllegalArgumentException {
        return parse(scopeToken, false);
    }

    /**
     * Parses a {@link PermissionScopeMatcher} in strict mode: unknown resource types, unknown action codes and
     * wildcard attribute values are rejected.
     *
     * @param scopeToken A permission scope token in the format:
     *  <pre>{@code
     *  <resource-type>:<target>[@<project-key>][/<sub-resource>][?<attributes>]:<actions>
     *  }</pre>
     * @return The parsed scope matcher.
     * @throws IllegalArgumentException if the scope token is malformed, has an unknown resource type, an unknown action,
     * or a wildcard attribute value.
     */
    @Nonnull
    public static PermissionScopeMatcher parseStrict(@Nonnull String scopeToken) throws IllegalArgumentException {
        return parse(scopeToken, true);
    }

    /**
     * A blank key on the matcher accepts every project, including scopes without one. Otherwise
     * the match is exact and case-sensitive.
     */
    private boolean projectKeyMatches(String resourceProjectKey) {
        return StringUtils.isBlank(this.resourceProjectKey) || resourceProjectKey.equals(this.resourceProjectKey);
    }

    private static PermissionScopeMatcher parse(@Nonnull String scopeToken, boolean strict) throws IllegalArgumentException {
        ArgUtils.requireNonBlank(scopeToken, "scope token must be non-blank");
        // String.split drops trailing empty pieces, so "type:target:" yields two parts and is
        // rejected here. A colon inside the target or attributes also breaks the three-part shape.
        String[] parts = scopeToken.split(":");
        if (parts.length != 3) {
            throw newIllegalPermissionScopeToken("Illegal permission scope token: " + scopeToken);
        }

        EnumSet<PermissionScopeResourceType> resourceTypes = parseResourceType(parts[0], strict);

        // Split target and attributes
        String[] targetAndAttributes = parts[1].split("\\?", 2);
        Map<String, List<String>> attributes = targetAndAttributes.length > 1
                ? parseAttributes(targetAndAttributes[1], strict)
                : Collections.emptyMap();

        // Split resource target and sub-resource
        String[] targetParts = targetAndAttributes[0].split("/", 2);
        String resourceTarget = targetParts[0];
        // The sub-resource is split off before '@', so an '@' after the first '/' belongs to the
        // sub-resource. "libs@" leaves an empty project key, which matches any project.
        String[] resourceTargetParts = resourceTarget.split("@", 2);
        AntPattern resourceTargetPattern = parseResourceTargetPattern(resourceTargetParts[0]);
        String resourceProjectKey = resourceTargetParts.length == 1 ? "" : resourceTargetParts[1];
        // A token without a sub-resource gets the accept-all pattern.
        AntPattern subResourcePattern = targetParts.length == 1
                ? AntPattern.ACCEPT_ALL
                : parseSubResourcePattern(targetParts[1]);

        EnumSet<org.jalrenor.access.common.v2.Action> actions = parseActions(parts[2], strict);

        return new PermissionScopeMatcher(resourceTypes, resourceTargetPattern, subResourcePattern, actions, resourceProjectKey, attributes);
    }

    @Nonnull
    private static EnumSet<PermissionScopeResourceType> parseResourceType(@Nonnull String resourceType, boolean strict) {
        if (StringUtils.isBlank(resourceType)) {
            throw newIllegalPermissionScopeToken("Permission scope token resource type is required (cannot be blank)");
        }
        // "*" is the only wildcard form. A partial pattern such as "repo*" is passed to fromName
        // as a literal name.
        if ("*".equals(resourceType)) {
            return EnumSet.allOf(PermissionScopeResourceType.class);
        }
        try {
            return EnumSet.of(PermissionScopeResourceType.fromName(resourceType));
        } catch (IllegalArgumentException e) {
            if (strict) {
                throw newIllegalPermissionScopeToken("Illegal resource type: '" + resourceType + "'");
            }
            log.debug("ignored unknown resource type: '{}' for forward compatibility", resourceType);
            // Forward-compatibility support for unknown resource types in non-strict mode.
            return EnumSet.noneOf(PermissionScopeResourceType.class);
        }
    }

    @Nonnull
    private static AntPattern parseResourceTargetPattern(@Nonnull String target) {
        if (StringUtils.isBlank(target)) {
            throw newIllegalPermissionScopeToken("Permission scope token target is required (cannot be blank)");
        }
        // A single '*' is allowed in the target but '**' is not. The accept-all pattern "**"
        // appears only as the default sub-resource.
        if (target.contains("**")) {
            throw newIllegalPermissionScopeToken(
                    "Illegal permission scope token target: " + target + "; Must not contain '**'"
            );
        }
        return new AntPattern(target);
    }

    @Nonnull
    private static AntPattern parseSubResourcePattern(@Nonnull String subResource) {
        return new AntPattern(subResource);
    }

    @Nonnull
    private static EnumSet<org.jalrenor.access.common.v2.Action> parseActions(@Nonnull String actionsStr, boolean strict) {
        if (StringUtils.isBlank(actionsStr)) {
            throw newIllegalPermissionScopeToken("Permission scope token actions are required (cannot be blank)");
        }
        String[] actionsParts = actionsStr.split(",");
        // "*" means all actions only as the sole entry; mixed with codes it is looked up as an
        // ordinary code. Repeated codes collapse in the set.
        if (actionsParts.length == 1 && "*".equals(actionsParts[0])) {
            return EnumSet.allOf(org.jalrenor.access.common.v2.Action.class);
        }
        EnumSet<org.jalrenor.access.common.v2.Action> actions = EnumSet.noneOf(org.jalrenor.access.common.v2.Action.class);
        for (String actionCode : actionsParts) {
            try {
                actions.add(org.jalrenor.access.common.v2.Action.fromCode(actionCode));
            } catch (IllegalArgumentException e) {
                if (strict) {
                    throw newIllegalPermissionScopeToken("Illegal action code: '" + actionCode + "'");
                }
                // Forward-compatibility support for unknown actions in non-strict mode.
                log.debug("ignored unknown action code: '{}' for forward compatibility", actionCode);
            }
        }
        return actions;
    }

    /**
     * A wrapper for {@link #parseAttributes(String, boolean)} with strict mode set to false.
     */
    static Map<String,List<String>> parseAttributes(String attributesString){
        return parseAttributes(attributesString, false);
    }

    /**
     * parseAttributes is used to create a map from an '&' separated attribute string, where each attribute
     * may have several comma separated values.
     * @param attributesString an attribute line of format attr1=val1&attr2=val2,val3&...&attrn=valm
     * @return a Map with a list in value for attr if the attributeString contains attr=val1,val2,val3 or attr=val for a single value
     */
    private static Map<String, List<String>> parseAttributes(String attributesString, boolean strict) {
        // A missing or blank attribute string yields no attribute constraints.
        if (attributesString == null || attributesString.isBlank()) {
            return Collections.emptyMap();
        }

        Map<String, List<String>> attrMap = new LinkedHashMap<>();
        int len = attributesString.length();
        int start = 0;

        // A trailing '&' ends the loop without an empty segment, so "a=1&" is accepted. "a=1&&b=2"
        // and a leading '&' are rejected.
        while (start < len) {
            int end = attributesString.indexOf('&', start);
            if (end == -1) {
                end = len;
            }

            if (end == start) {
                throw newIllegalPermissionScopeToken("Empty attribute segment found in: " + attributesString);
            }

            parseAttributeSegment(attributesString, start, end, attrMap, strict);
            start = end + 1; // Move past the '&'
        }

        return attrMap;
    }

    private static void parseAttributeSegment(String attributesString, int start, int end, Map<String, List<String>> attrMap, boolean strict) {
        // This search can find an '=' in a later segment, hence the check against end. Only the
        // first '=' splits, and any later ones stay in the value.
        int equalsIdx = attributesString.indexOf('=', start);
        String key;
        String rawValue = null;

        // If equalsIdx is -1 (no '='), OR it is beyond the current segment's end,
        // then the segment holds only a key.
        if (equalsIdx == -1 || equalsIdx >= end) {
            key = attributesString.substring(start, end);
        } else {
            key = attributesString.substring(start, equalsIdx);
            rawValue = attributesString.substring(equalsIdx + 1, end);
        }

        // Validate key
        if (key.isEmpty()) {
            throw newIllegalPermissionScopeToken("Invalid attribute format in: " + attributesString);
        }
        if ("*".equals(key)) {
            throw newIllegalPermissionScopeToken("Wildcard '*' is not allowed as attribute key in: " + attributesString);
        }

        // A key without '=' gets no values and is rejected below, as is "env=,".
        List<String> values = parseCommaValues(rawValue);

        if (values.isEmpty()) {
            throw newIllegalPermissionScopeToken("Attribute '" + key + "' has no values in: " + attributesString);
        }
        // Non-strict mode keeps a "*" value, which then accepts any value of that key.
        if (strict && values.contains("*")) {
            throw newIllegalPermissionScopeToken("Wildcard '*' is not allowed as attribute value for key '" + key + "' in: " + attributesString);
        }

        // Repeated keys merge and duplicates are kept: "env=dev&env=dev,qa" gives env=[dev, dev,
        // qa].
        attrMap.computeIfAbsent(key, k -> new ArrayList<>()).addAll(values);
    }

    private static List<String> parseCommaValues(String rawValue) {
        if (rawValue == null || rawValue.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> result = new ArrayList<>();
        int len = rawValue.length();
        int start = 0;
        while (start < len) {
            int commaIdx = rawValue.indexOf(',', start);
            int end = (commaIdx == -1) ? len : commaIdx;
            // Values are trimmed and empty ones dropped: " dev , ,qa," gives [dev, qa].
            String val = rawValue.substring(start, end).trim();
            if (!val.isEmpty()) {
                result.add(val);
            }
            // Move past the ','
            start = end + 1;
        }
        return result;
    }

    private static IllegalArgumentException newIllegalPermissionScopeToken(String message) {
        return new IllegalArgumentException(message + "; expected format: " + SCOPE_TOKEN_EXPECTED_FORMAT_MSG);
    }

    /**
     * Contains an Ant pattern and exposes only a simple matching method for a given string.
     * See also {@link PathMatcher}.
     */
    private static class AntPattern {

        /**
         * parseResourceTargetPattern rejects "**" for targets, so this pattern only fills in a
         * missing sub-resource.
         */
        private static final AntPattern ACCEPT_ALL = new AntPattern("**");

        private final String pattern;

        private AntPattern(@Nonnull String pattern) {
            this.pattern = ArgUtils.requireNonNull(pattern, "pattern is required");
        }

        public boolean matches(String value) {
            return PathMatcher.matches(pattern, value);
        }
    }
}
