/*
 * Holds role display names as string constants, including two MLOps system roles; the private
 * constructor keeps the class from being instantiated.
 */
package org.jalrenor.access.common;

public final class RoleConstants {
    /**
     * The values are readable names with spaces and capitals, so any comparison against them has
     * to match this exact text.
     */
    public static final String PROJECT_ADMIN = "Project Admin";
    public static final String RELEASE_MANAGER = "Release Manager";
    public static final String SECURITY_MANAGER = "Security Manager";
    public static final String CONTRIBUTOR = "Contributor";
    public static final String VIEWER = "Viewer";
    public static final String DEVELOPER = "Developer";
    public static final String APPLICATION_ADMIN = "Application Admin";
    public static final String APPTRUST_MANAGER = "AppTrust Manager";

    // MLOps system roles
    public static final String MODEL_GOVERNOR = "Model Governor";
    public static final String MODEL_DEVELOPER = "Model Developer";

    private RoleConstants() {}
}
