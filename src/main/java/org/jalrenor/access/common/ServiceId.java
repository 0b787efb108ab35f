package org.jalrenor.access.common;

import jakarta.annotation.Nonnull;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.jalrenor.common.ArgUtils;
import org.jalrenor.common.config.diff.GenerateDiffFunction;
import org.jalrenor.security.util.ULID;

/**
 * A service type and instance id joined by "@". Both must match ELEMENT_PATTERN, and equality uses
 * both fields.
 */
@EqualsAndHashCode
@GenerateDiffFunction
public final class ServiceId {
    public static final String DELIMITER = "@";
    public static final String ANY_IDENTIFICATION = "*";

    public static final Pattern ELEMENT_PATTERN = Pattern.compile("[a-zA-Z0-9_\\-]+");
    /**
     * Expands to "[a-zA-Z0-9_\-]+@[a-zA-Z0-9_\-]+". It has no anchors, so it matches a whole id
     * only through matches().
     */
    public static final String SERVICE_ID_REGEX = createServiceIdRegex(ELEMENT_PATTERN.pattern());
    // ANY_INSTANCE_ID_REGEX used to match any valid instance-id element (and also for wildcard(*) instance-id)
    public static final String ANY_INSTANCE_ID_REGEX = "(" + ELEMENT_PATTERN + "|\\" + ANY_IDENTIFICATION + ")";
    /**
     * Accepts "jfrt@abc" as well as the wildcard form "jfrt@*".
     */
    public static final String ANY_SERVICE_ID_REGEX = createServiceIdRegex(ELEMENT_PATTERN.pattern(), ANY_INSTANCE_ID_REGEX);
    public static final Pattern ANY_SERVICE_ID_REGEX_PATTERN = Pattern.compile(ANY_SERVICE_ID_REGEX);

    /**
     * Matches an instance part such as "abc/nodes/n1", capturing "abc" and "n1".
     */
    public static final Pattern INSTANCE_ID_NODES_AND_RESOURCE_ID_PATTERN = Pattern.compile("^([a-zA-Z0-9_\\-]+)\\/nodes\\/([a-zA-Z0-9_\\-]+)$");

    public static final String ROOT_CRT_CN_PREFIX = "JFrog Token Issuer ";

    @Nonnull
    @Getter
    private final String serviceType;

    @Nonnull
    @Getter
    private final String instanceId;

    public ServiceId(@Nonnull String serviceType, @Nonnull String instanceId) {
        // The null check runs first so a missing value reports which argument is absent, not a
        // pattern mismatch.
        this.serviceType = requireValidElement(Objects.requireNonNull(serviceType, "service type is required"));
        this.instanceId = requireValidElement(Objects.requireNonNull(instanceId, "instance ID is required"));
    }

    /**
     * get the full id of the service instance.
     *
     * @return the full id of the service instance in the scheme serviceType@instanceId.
     */
    @Nonnull
    public String getFormattedName() {
        return serviceType + DELIMITER + instanceId;
    }

    /**
     * Parse a string formatted service id into ServiceId.
     *
     * @param formattedName string in the format `serviceId@instanceId`
     * @return {@link ServiceId}
     */
    @Nonnull
    public static ServiceId fromFormattedName(@Nonnull String formattedName) {
        // "a@b@c" is rejected. "a@" is rejected too, because split drops the trailing empty part.
        String[] parts = formattedName.split("@");
        if (parts.length != 2) {
            throw new IllegalArgumentException(("Invalid formatted name: " + formattedName));
        }
        return new ServiceId(requireValidElement(parts[0]), requireValidElement(parts[1]));
    }

    @Nonnull
    public static ServiceId fromCnName(@Nonnull String cnName) {
        // The certificate prefix is optional. A plain "type@instance" is parsed as is.
        String formattedName = cnName.startsWith(ROOT_CRT_CN_PREFIX) ? cnName.substring(ROOT_CRT_CN_PREFIX.length()) : cnName;
        return ServiceId.fromFormattedName(formattedName);
    }

    /**
     * Checks if formatted Service Id includes resource path.
     * For example:
     * "jfmc@instanceid/nodes/nodeId"
     * In this case the serviceId is "jfmc@instanceid" and "/nodes/nodeId" is the resource path to match precise
     * resource.
     *
     * @param formattedName string in the format `serviceId@instanceId` (extended)
     * @return {@code true} if the service id is in the format `serviceId@instanceId` (extended)
     */
    public static boolean isServiceIdWithNodesAndResourceId(@Nonnull String formattedName) {
        try {
            String[] parts = formattedName.split("@");
            if (parts.length != 2) {
                return false;
            }
            requireValidElement(parts[0]);
            String instanceIdWithResourceDetails = parts[1];
            Matcher matcher = INSTANCE_ID_NODES_AND_RESOURCE_ID_PATTERN.matcher(instanceIdWithResourceDetails);
            // The anchored pattern always has two groups, so only a failed match returns false
            // here.
            if (!matcher.find() || matcher.groupCount() != 2) {
                return false;
            }
        } catch (Exception ex) {
            // Any validation failure, including a bad type element, reads as "not this format" and
            // is never thrown.
            return false;
        }
        return true;
    }

    /**
     * Ensures the given string is valid as a single part of the service ID.
     * <p>
     * Valid parts can only include alphanumeric characters, hyphens, and underscores.
     *
     * @param name the name to validate.
     * @return the provided name if it is valid.
     * @throws IllegalArgumentException if the name contains invalid characters.
     */
    public static String requireValidElement(String name) {
        return ArgUtils.requireMatches(name, ELEMENT_PATTERN, "Invalid service ID element: " + name);
    }

    @Nonnull
    public static ServiceId generateUniqueId(@Nonnull String serviceType) {
        // The instance id is a lowercased ULID, which already satisfies ELEMENT_PATTERN.
        return new ServiceId(serviceType, ULID.random().toLowerCase());
    }

    public static String createServiceIdRegex(String serviceType) {
        return createServiceIdRegex(serviceType, ELEMENT_PATTERN.pattern());
    }

    public static String createServiceIdRegex(String serviceType, String instanceId) {
        return serviceType + DELIMITER + instanceId;
    }

    /**
     * Returns null when there is no "@", and the type is not validated. "jfrt@abc" gives "jfrt@*".
     */
    public static String serviceIdToAnyServiceId(String serviceIdStr) {
        String[] split = serviceIdStr.split("@");
        if (split.length < 2) {
            return null;
        }
        return createAnyServiceId(split[0]);
    }

    /**
     * Same rule as fromFormattedName, but it returns false instead of throwing.
     */
    public static boolean isServiceId(String totest) {
        String[] split = totest.split("@");
        return split.length == 2 && ELEMENT_PATTERN.matcher(split[0]).matches() && ELEMENT_PATTERN.matcher(split[1]).matches();
    }

    public static String createAnyServiceId(ServiceId serviceId) {
        return createAnyServiceId(serviceId.getServiceType());
    }

    public static String createAnyServiceId(String serviceName) {
        return serviceName + DELIMITER + ANY_IDENTIFICATION;
    }

    public static ServiceId valueOf(String str) {
        return fromFormattedName(str);
    }

    @Override
    public String toString() {
        return getFormattedName();
    }

    /**
     * Unlike serviceIdToAnyServiceId, this throws IllegalArgumentException when the name is not a
     * valid service id.
     */
    public static String toWildcard(String serviceName) {
        return createAnyServiceId(fromFormattedName(serviceName).getServiceType());
    }
}
