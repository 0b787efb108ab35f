/*
 * Kinds of permission principal; DiffFunctionsImpl compares them by constant name.
 */
package org.jalrenor.access.model;

import org.jalrenor.common.config.diff.GenerateDiffFunction;

@GenerateDiffFunction
public enum PermissionPrincipalType {
    USER, GROUP
}
