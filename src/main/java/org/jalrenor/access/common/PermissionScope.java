package org.jalrenor.access.common;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.jalrenor.access.common.v2.Action;
import org.jalrenor.common.ArgUtils;

/**
 * Represents a permission scope token
 *
 * @see #parse
 */
public final class PermissionScope {

    /**
     * Used only in error messages; parse itself splits on ':', '?', '/', '@', '&', '=' and ','.
     */
    private static final String EXPECTED_FORMAT_MSG = "<resource-type>:<target>[@<project-key>][/<sub-resource>][?<attribute-name>=<value1>,<value2>&<attribute-name2>=<value3>]:<action>";

    private final PermissionScopeResourceType resourceType;

    private final String target;

    private final String targetSubResource;

    private final Action action;

    private final String resourceProjectKey;

    private final Map<String, List<String>> attributes;

    /**
     * Only type, target and action are checked; the attributes map is kept as given, not copied.
     */
    private PermissionScope(
            @Nonnull PermissionScopeResourceType resourceType,
            @Nonnull String target,
            @Nullable String targetSubResource,
            @Nonnull Action action,
            @Nullable String resourceProjectKey,
            @Nullable Map<String, List<String>> attributes
    ) {
        this.resourceType = ArgUtils.requireNonNull(resourceType, "resource type is required");
        this.target = ArgUtils.requireNonBlank(target, "target is required");
        this.targetSubResource = targetSubResource;
        this.action = ArgUtils.requireNonNull(action, "action is required");
        this.resourceProjectKey = resourceProjectKey;
        this.attributes = attributes;
    }

    @Nonnull
    public PermissionScopeResourceType getResourceType() {
        return resourceType;
    }

    /**
     * See {@link #getTargetSubResource()}
     */
    @Nonnull
    public String getTarget() {
        return target;
    }

    /**
     * Some resource types can have an optional path-like sub-resource qualifier in their target.
     *
     */
    @Nonnull
    public Optional<String> getTargetSubResource() {
        return Optional.ofNullable(targetSubResource);
    }

    @Nonnull
    public Action getAction() {
        return action;
    }

    /**
     * With some resource types, the project key may be specified along with the actual resource name
     */
    @Nonnull
    public Optional<String> getResourceProjectKey() {
        return Optional.ofNullable(resourceProjectKey);
    }

    /**
     * With some resource types, attributes may be specified to further refine the resource(s) that the permission applies to
     */
    @Nonnull
    public Optional<Map<String, List<String>>> getAttributes() {
        return Optional.ofNullable(attributes);
    }

    /**
     * Create a {@link PermissionScope} instance from the specified parts
     * @param resourceType The resource type the permission scope targets
     * @param target The resource target
     * @param targetSubResource Optional target sub-resource, for affected resource types
     * @param action Action the permission scope authorizes
     * @return Immutable permission scope instance created with the specified parts
     */
    @Nonnull
    public static PermissionScope create(
            @Nonnull PermissionScopeResourceType resourceType,
            @Nonnull String target,
            @Nullable String targetSubResource,
            @Nonnull Action action
    ) {
        return new PermissionScope(resourceType, target, targetSubResource, action, null, null);
    }

    /**
     * Create a {@link PermissionScope} instance from the specified parts
     * @param resourceType The resource type the permission scope targets
     * @param target The resource target
     * @param action Action the permission scope authorizes
     * @return Immutable permission scope instance created with the specified parts
     */
    @Nonnull
    public static PermissionScope create(
            @Nonnull PermissionScopeResourceType resourceType,
            @Nonnull String target,
            @Nonnull Action action
    ) {
        return new PermissionScope(resourceType, target, null, action, null, null);
    }

    /**
     * Create a {@link PermissionScope} instance from the specified parts
     * @param resourceType The resource type the permission scope targets
     * @param target The resource target
     * @param subResource Optional resource sub-resource, for affected resource types
     * @param action Action the permission scope authorizes
     * @param resourceProjectKey With some resource types, the project key may be specified along with the actual resource name
     * @return Immutable permission scope instance created with the specified parts
     */
    @Nonnull
    public static PermissionScope create(
            PermissionScopeResourceType resourceType,
            String target,
            String subResource,
            Action action,
            String resourceProjectKey
    ) {
        return new PermissionScope(resourceType, target, subResource, action, resourceProjectKey, null);
    }

    /**
     * Create a {@link PermissionScope} instance from the specified parts
     * @param resourceType The resource type the permission scope targets
     * @param target The resource target
     * @param subResource Optional resource sub-resource, for affected resource types
     * @param action Action the permission scope authorizes
     * @param resourceProjectKey With some resource types, the project key may be specified along with the actual resource name
     * @param attributes With some resource types, attributes may be specified to further refine the resource(s) that the permission applies to
     * @return Immutable permission scope instance created with the specified parts
     */
    @Nonnull
    public static PermissionScope create(
            PermissionScopeResourceType resourceType,
            String target,
            String subResource,
            Action action,
            String resourceProjectKey,
            Map<String, List<String>> attributes
    ) {
        return new PermissionScope(resourceType, target, subResource, action, resourceProjectKey, attributes);
    }

    /**
     * Deserialize a permission scope token, parsing its parts into a {@link PermissionScope} instance
     *
     * @param scopeToken Permission scope serialized token
     * @throws IllegalArgumentException Whenever an invalid {@code scopeToken} argument is supplied.
     * @return Immutable permission scope instance parsed from {@code scopeToken}
     */
    @Nonnull
    public static PermissionScope parse(@Nonnull String scopeToken) {
        ArgUtils.requireNonBlank(scopeToken, "permission scope token must be non-blank");
        // Exactly three parts are required, so no part may contain ':'. split drops trailing empty
        // parts, so "T:x:" fails here, while "T::C" passes and then fails on the blank target.
        String[] parts = scopeToken.split(":");
        if (parts.length != 3) {
            throw new IllegalArgumentException("permission scope token must be in the format: " + EXPECTED_FORMAT_MSG);
        }
        // The type name must match exactly, including case, and the first match in declaration
        // order wins.
        PermissionScopeResourceType resourceType = Stream.of(PermissionScopeResourceType.values())
                .filter(t -> t.getName().equals(parts[0]))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("permission scope has unknown resource type: " + scopeToken));

        Action action = tryActionFromCode(parts[2])
                .orElseThrow(() -> new IllegalArgumentException("permission scope has invalid action code: " + scopeToken + " ; expected format: " + EXPECTED_FORMAT_MSG));
        // Limit 2 splits at the first '?' only. "x?" yields an empty attribute map rather than
        // null.
        String[] targetAndAttributes = parts[1].split("\\?", 2);
        Map<String, List<String>> attributes = (targetAndAttributes.length> 1) ? parseAttributes(targetAndAttributes[1]) : null;
        // '/' is split before '@', so an '@' after the first '/' stays in the sub-resource
        // ("r/a@b" has no project key), and the sub-resource may hold further '/'. "r/" gives an
        // empty sub-resource.
        String[] targetParts = targetAndAttributes[0].split("/", 2);
        String[] resourceTargetParts = targetParts[0].split("@", 2);
        String resourceTarget = resourceTargetParts[0];
        // A blank key, as in "r@", counts as absent. Only the first '@' splits, so "r@@p" gives
        // the key "@p".
        String resourceProjectKey = (resourceTargetParts.length > 1 && StringUtils.isNotBlank(resourceTargetParts[1])) ? resourceTargetParts[1] : null;
        String subResource = (targetParts.length > 1) ? targetParts[1] : null;
        // Example: "T:r1@p1/a/b?k=x, y&k=z:C", with T a type name and C an action code, gives
        // target "r1", project key "p1", sub-resource "a/b" and attributes {k=[x, y, z]}.
        return create(resourceType, resourceTarget, subResource, action, resourceProjectKey, attributes);
    }

    /**
     * Parse all attributes from the provided raw string without using regex.
     */
    private static Map<String, List<String>> parseAttributes(String attributesString) {
        // Return an immutable empty map if there's no data to parse
        if (attributesString == null || attributesString.isBlank()) {
            return Collections.emptyMap();
        }

        // Insertion order keeps keys in first-seen order, which toString reproduces.
        Map<String, List<String>> attrMap = new LinkedHashMap<>();
        int len = attributesString.length();
        int start = 0;

        while (start < len) {
            int end = attributesString.indexOf('&', start);
            if (end == -1) {
                end = len; // No more '&' found, process until the end of the string
            }


            // Skip empty segments from trailing or adjacent ampersands (e.g., "a=1&&b=2")
            if (end > start) {
                // The first '=' in the segment ends the key, and later '=' stay in the value. Keys
                // are neither trimmed nor checked, so "=v" is stored under the empty key. A
                // segment without its own '=' is dropped.
                int equalsIdx = attributesString.indexOf('=', start);

                // Guard against pairs that aren't properly key-value pairs within the bounds
                if (equalsIdx != -1 && equalsIdx < end) {
                    String key = attributesString.substring(start, equalsIdx);
                    int valueStart = equalsIdx + 1;

                    // Handle cases where value is completely missing (e.g., "a=")
                    if (valueStart < end) {
                        parseAndAppendValues(
                                attrMap,
                                key,
                                attributesString.substring(valueStart, end)
                        );
                    }
                }
            }

            // After the last segment, end equals len, so start passes len and the loop stops.
            start = end + 1;
        }

        return attrMap;
    }

    /**
     * Manually splits comma-separated values and strips whitespace without
     * instantiating String[] arrays or using regex.
     */
    private static void parseAndAppendValues(
            Map<String, List<String>> attrMap,
            String key,
            String rawValues
    ) {
        // A key whose values are all blank, such as "k= , ", adds nothing to the map. A trailing
        // comma, as in "x,", yields just "x".
        int len = rawValues.length();
        int start = 0;

        List<String> currentValues = new ArrayList<>();

        while (start < len) {
            int commaIdx = rawValues.indexOf(',', start);
            int end = (commaIdx == -1) ? len : commaIdx;

            // Extract, trim, and verify the value is not empty
            String val = rawValues.substring(start, end).trim();
            if (!val.isEmpty()) {
                currentValues.add(val);
            }

            start = end + 1;
        }

        // Only touch the main attributes map if we actually found valid elements
        if (!currentValues.isEmpty()) {
            // Repeated keys accumulate, so "k=a&k=b" gives k=[a, b]; duplicate values are kept.
            attrMap.computeIfAbsent(key, k -> new ArrayList<>()).addAll(currentValues);
        }
    }

    /**
     * @return Some action if one matched the specified code or {@link Optional#empty()} if no action matched
     *
     * @param code {@link Action#getCode()} code of the action to retrieve
     */
    private static Optional<Action> tryActionFromCode(@Nonnull String code) {
        // Any exception from fromCode becomes empty, and parse reports that as an
        // IllegalArgumentException.
        try {
            return Optional.of(Action.fromCode(code));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    /**
     * Rebuilds the token in parse's format, with nothing escaped. Parsing the result gives the
     * same parts only if the target, sub-resource, key and values avoid the separator characters.
     * Trimmed values, merged keys and dropped blanks also differ from the original text.
     */
    @Override
    public String toString() {
        String fullTarget = target;
        if (resourceProjectKey != null) {
            fullTarget += "@" + resourceProjectKey;
        }
        if (targetSubResource != null) {
            fullTarget += "/" + targetSubResource;
        }

        // Append attributes if they exist and the map is not empty
        if (attributes != null && !attributes.isEmpty()) {
            String attributesString = attributes.entrySet().stream()
                    .map(entry -> entry.getKey() + "=" + String.join(",", entry.getValue()))
                    .collect(Collectors.joining("&"));
            fullTarget += "?" + attributesString;
        }

        return this.resourceType.getName()
                + ":"
                + fullTarget
                + ":"
                + this.action.getCode();
    }



}
