/*
 * Holds permission names, permission type labels and resource type keys as string constants.
 */
package org.jalrenor.access.common;

public final class PermissionConstants {
    public static final String INTERNAL_PERMISSION_PLATFORM_AUDITOR = "internal:platform-auditor";
    public static final String PERMISSION_TYPE_PUBLIC = "PUBLIC";
    public static final String PERMISSION_TYPE_INTERNAL = "INTERNAL";
    public static final String ALL_RESOURCE_TYPE = "*";
    public static final String INTERNAL_PERMISSION_WEBHOOK = "internal:webhook";
    public static final String PERMISSION_RESOURCE_TYPE_SYSTEM = "system";

    /**
     * The private constructor keeps this class from being instantiated.
     */
    private PermissionConstants() {
        // util class
    }
}
