/*
 * Three plain constants with no fields, so only their names distinguish them.
 */
package org.jalrenor.access.common;

public enum AffectedEntitiesType {
    INVALIDATE,
    FULL_INVALIDATION,
    KEEP_ALIVE
}
