/*
 * Builds a Vault Agent client configuration from the shared server settings alone, with no
 * credentials of its own. createVaultConfiguration copies the URL and the path-to-engine map from
 * the enclosing configuration model, and redact and unredact return the same instance because
 * there is nothing to encrypt.
 */
package org.jalrenor.access.secrets;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.jalrenor.client.vault.hashicorp.HashicorpVaultConfigurationAgent;
import org.jalrenor.security.crypto.EncryptionWrapper;

/**
 * Provides auth config for Vault Agent.
 */
@Getter
@Builder
@EqualsAndHashCode
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public final class HashicorpVaultAgentAuthModel implements HashicorpVaultAuthModel {
    @Override
    public HashicorpVaultConfigurationAgent createVaultConfiguration(HashicorpVaultConfigurationModel configuration) {
        // Only uri and mounts are set. A duplicate mount path makes getMountsAsMap throw before
        // build runs.
        return HashicorpVaultConfigurationAgent.builder()
                .uri(configuration.getUrl())
                .mounts(configuration.getMountsAsMap())
                .build();
    }

    @Override
    public HashicorpVaultAgentAuthModel redact(EncryptionWrapper masterEncryptionWrapper) {
        // Returning this is enough because the class declares no fields, so the output always
        // equals the input.
        return this;
    }

    @Override
    public HashicorpVaultAuthModel unredact(EncryptionWrapper masterEncryptionWrapper) {
        return this;
    }
}
