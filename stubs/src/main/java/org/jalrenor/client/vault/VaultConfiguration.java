/*
 * Stand-in for the maker's client library (not served by any registry): the settings a vault
 * client is made from.
 */
package org.jalrenor.client.vault;

public interface VaultConfiguration {
}
