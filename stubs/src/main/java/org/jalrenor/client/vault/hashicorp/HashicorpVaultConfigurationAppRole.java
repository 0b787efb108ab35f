/*
 * Stand-in for the maker's client library (not served by any registry): vault settings for
 * AppRole auth.
 */
package org.jalrenor.client.vault.hashicorp;

import java.net.URI;
import java.util.Map;

import lombok.Builder;
import lombok.Value;

import org.jalrenor.client.vault.VaultConfiguration;

@Value
@Builder
public class HashicorpVaultConfigurationAppRole implements VaultConfiguration {
    URI uri;
    Map<String, HashicorpSecretEngineEnum> mounts;
    String roleId;
    String secretId;
}
