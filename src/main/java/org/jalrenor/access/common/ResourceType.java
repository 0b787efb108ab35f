/*
 * Lists resource types, each paired with a lowercase snake_case key. Jackson writes a constant as
 * its key through getKey and reads a key back into a constant through fromKey, which delegates the
 * lookup to EnumUtils.fromValue. isValidResourceType gives a yes/no check on a key without
 * converting it to a constant.
 */
package org.jalrenor.access.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

import org.jalrenor.access.util.EnumUtils;
import org.jalrenor.common.config.diff.GenerateDiffFunction;

@GenerateDiffFunction
public enum ResourceType {
    USER("user"),
    GROUP("group"),
    PERMISSION("permission"),
    SERVICE("service"),
    REPO("repo"),
    BUILD("build"),
    RELEASE_BUNDLE("release_bundle"),
    DESTINATION("destination"),
    POLICY("policy"),
    PIPELINE_SOURCE("pipeline_source"),
    PIPELINE_INTEGRATION("pipeline_integration"),
    PIPELINE_NODE_POOL("pipeline_node_pool"),
    XRAY_SOURCE("xray_source"),

    ARTIFACT("artifact"),

    CLEANUP_POLICY("cleanup_policy"),

    ARCHIVE_POLICY("archive_policy"),

    RESTORE_POLICY("restore_policy"),

    ML_MODEL("ml_model"),

    ML_FEATURESET("ml_featureset"),

    ML_DATASOURCE("ml_datasource"),

    ML_SECRET("ml_secret"),

    ML_RUNTIME_ENV("ml_runtime_env"),

    APPLICATION("application"),

    CURATION_POLICY_ENFORCEMENT("curation_policy_enforcement"),
    GITHUB_REPO("github_repo"),
    APPLICATION_VERSION("application_version"),
    APPTRUST_POLICY("apptrust_policy"),

    SYSTEM("system");


    private final String key;

    ResourceType(String key) {
        this.key = key;
    }

    @JsonValue
    public String getKey() {
        return key;
    }

    @JsonCreator
    public static ResourceType fromKey(String key) {
        return EnumUtils.fromValue(ResourceType.values(), key, ResourceType::getKey);
    }

    /**
     * Keys are compared exactly and case-sensitively, so "REPO" or " repo" returns false. A null
     * key also returns false, because every constant's key is a non-null literal and equals(null)
     * is false.
     */
    public static boolean isValidResourceType(String key) {
        return Arrays.stream(ResourceType.values()).anyMatch(resource -> resource.getKey().equals(key));
    }

}
