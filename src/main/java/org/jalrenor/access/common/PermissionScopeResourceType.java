package org.jalrenor.access.common;

import jakarta.annotation.Nonnull;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.jalrenor.access.util.EnumUtils;
import org.jalrenor.common.ArgUtils;

/**
 * Lists all possible types of resources that can be used in a permission scope.
 * The number of types is checked at class initialization, so adding a type requires updating that check.
 */
@SuppressWarnings("SpellCheckingInspection")
public enum PermissionScopeResourceType {
    USER("user"),
    GROUP("group"),
    PERMISSION("permission"),
    INTERNAL("internal"),
    SYSTEM("system"),
    //helper field to enable searching token with artifactory resource type
    @ResourceTypeWarning
    REPOSITORY("repo"),
    ARTIFACT("artifact"),
    BUILD("build"),
    RELEASE_BUNDLE("release-bundle"),
    DESTINATION("destination"),
    POLICY("xray-policy"),
    PIPELINE_SOURCE("pipe-source"),
    PIPELINE_INTEGRATION("pipe-integ"),
    PIPELINE_NODE_POOL("pipe-node-pool"),
    XRAY_SOURCE("xray-source"),

    // Devices resources
    DEVICE_GROUP("device-group"),
    DEVICE("device"),
    // Remote commands on Edge & Connect devices
    REMOTE_COMMAND("remote-command"),
    // Data monitor for Connect products
    CONNECT_DATA_MONITOR("connect-data-monitor"),
    // Alert rule for Connect products
    CONNECT_ALERT("connect-alert"),

    CONNECT_UPDATE("connect-update"),

    CONNECT_INTEGRATION("connect-integration"),

    // Update deployment for Connect products
    CONNECT_UPDATE_DEPLOYMENT("connect-update-deployment"),
    CONNECT_LOGS("connect-logs"),
    PROJECT("project"),
    XRAY_IGNORE_RULE("xray-ignore-rule"),
    XRAY_DATA("xray-data"),

    XRAY_INDEX_RESOURCE("xray-index-resource"),

    APPLICATION("application"),

    ML_MODEL("ml-model"),

    ML_FEATURESET("ml-featureset"),

    ML_DATASOURCE("ml-datasource"),

    ML_SECRET("ml-secret"),

    ML_RUNTIME_ENV("ml-runtime-env"),

    CURATION_POLICY_ENFORCEMENT("curation-policy-enforcement"),

    APPLICATION_VERSION("application-version"),

    APPTRUST_POLICY("apptrust-policy");

    static {
        // check that there are no two constants with the same name
        EnumUtils.assertDistinctValues(values(), PermissionScopeResourceType::getName);
        // check that every name follows the naming convention
        Pattern namePattern = Pattern.compile("^[a-z][a-z-]*$");
        // Checks the name field, not the constant. A name must start with a lowercase letter and
        // contain only lowercase letters and hyphens, so "release-bundle" passes and "ml_model"
        // would not.
        EnumUtils.assertRuleApplies(
                values(),
                "name matches " + namePattern.pattern(),
                v -> namePattern.matcher(v.name).matches(),
                "STOP! One of the enum values has a name which is not according to the convention. " +
                "This is probably a mistake, please fix it A.S.A.P."
        );
        // Class initialization fails unless there are exactly 37 constants, so adding or removing
        // one requires updating this number.
        if (values().length != 37) {
            throw new IllegalStateException(
                    "STOP! Did you just add a new resource type??? Who approved it? " +
                    "All resource types must be approved by CTO office, please revert it A.S.A.P."
            );
        }
    }

    private final String name;

    PermissionScopeResourceType(@Nonnull String name) {
        // Names are lowercased after the blank check, so the pattern check above sees the stored
        // form.
        this.name = ArgUtils.requireNonBlank(name, "Resource type name is required").toLowerCase();
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public static PermissionScopeResourceType fromName(@Nonnull String name) {
        return EnumUtils.fromValue(values(), name, PermissionScopeResourceType::getName);
    }

    private static final List<PermissionScopeResourceType> internalResourceTypes =
            List.of(INTERNAL, SYSTEM);
    /**
     * Runs after the static block, in declaration order. Holds every constant except INTERNAL and
     * SYSTEM, in declaration order, as an unmodifiable list.
     */
    private static final List<PermissionScopeResourceType> nonInternalResourceTypes =
            Arrays.stream(values())
                .filter(Predicate.not(internalResourceTypes::contains))
                .toList();

    public static List<PermissionScopeResourceType> getNonInternalResourceTypes() {
        return nonInternalResourceTypes;
    }
}
