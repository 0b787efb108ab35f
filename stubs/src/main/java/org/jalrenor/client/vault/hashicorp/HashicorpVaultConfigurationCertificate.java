/*
 * Stand-in for the maker's client library (not served by any registry): vault settings for
 * client-certificate auth.
 */
package org.jalrenor.client.vault.hashicorp;

import java.net.URI;
import java.util.Map;

import lombok.Builder;
import lombok.Value;

import org.jalrenor.client.util.KeyStoreProvider;
import org.jalrenor.client.vault.VaultConfiguration;

@Value
@Builder
public class HashicorpVaultConfigurationCertificate implements VaultConfiguration {
    URI uri;
    Map<String, HashicorpSecretEngineEnum> mounts;
    String clientCertAlias;
    KeyStoreProvider clientCertStoreProvider;
}
