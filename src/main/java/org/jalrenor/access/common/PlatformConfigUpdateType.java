/*
 * Fieldless constants; two names also appear in AffectedEntitiesType, yet the types differ.
 */
package org.jalrenor.access.common;

public enum PlatformConfigUpdateType {
    KEEP_ALIVE,
    FULL_INVALIDATION,
    UPDATE
}
