package org.jalrenor.access.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Warning to notify a user working with ResourceType that the resourceType can behave differently
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResourceTypeWarning {

    /**
     * Default text used when the annotation has no message, as on
     * PermissionScopeResourceType.REPOSITORY. Readable by reflection at runtime.
     */
    String message() default "Warning! this enum type does not match to ResourceType.REPO in v1 please use "
            + "ARTIFACT for that";

}
