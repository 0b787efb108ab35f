/*
 * Immutable pair that carries a version string alongside its revision string.
 */
package org.jalrenor.access.router.registration;

public record VersionRevisionInfo(String version, String revision) {
}
