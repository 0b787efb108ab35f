package org.jalrenor.access.common;

public final class ProjectConstants {
    public static final String DEFAULT_PROJECT = "default";
    /**
     * The key of the default project config.
     */
    public static final String PROJECTS_DEFAULT_KEY = "projects.default.configuration";
    /**
     * The prefix of the default build info repository.
     */
    public static final String DEFAULT_BUILD_INFO_REPO_PREFIX = "artifactory";

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private ProjectConstants() {}
}
