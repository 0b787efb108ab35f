/*
 * Stand-in for the maker's client library (not served by any registry): the secret engine of a
 * vault mount.
 */
package org.jalrenor.client.vault.hashicorp;

public enum HashicorpSecretEngineEnum {
    KV1
}
