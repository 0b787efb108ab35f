/*
 * Holds the Vault URL, the mount list and an auth model, and delegates configuration building to
 * the auth model, which reads the URL and mounts back through this object. Redact and unredact
 * copy the model and replace only the auth part, because the URL and mounts are passed through
 * unchanged.
 */
package org.jalrenor.access.secrets;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.NotNull;
import org.jalrenor.client.vault.VaultConfiguration;
import org.jalrenor.client.vault.hashicorp.HashicorpSecretEngineEnum;
import org.jalrenor.security.crypto.EncryptionWrapper;

/**
 * Contains all the required info to create a VaultConfiguration object from the Access server's configuration.
 */
@Value
@Builder(toBuilder = true)
public class HashicorpVaultConfigurationModel implements VaultConfigurationModel {
    /**
     * A null auth leads to a NullPointerException in createVaultConfiguration, redact or unredact.
     */
    HashicorpVaultAuthModel auth;
    URI url;
    List<HashicorpVaultMountModel> mounts;


    @Override
    public VaultConfiguration createVaultConfiguration() {
        // Passing this lets each auth type read the URL and mounts it needs.
        return auth.createVaultConfiguration(this);
    }

    @Override
    public HashicorpVaultConfigurationModel redact(EncryptionWrapper masterEncryptionWrapper) {
        return toBuilder()
                .auth(auth.redact(masterEncryptionWrapper))
                .build();
    }

    @Override
    public VaultConfigurationModel unredact(EncryptionWrapper masterEncryptionWrapper) {
        return toBuilder()
                .auth(auth.unredact(masterEncryptionWrapper))
                .build();
    }

    @NotNull
    Map<String, HashicorpSecretEngineEnum> getMountsAsMap() {
        // Turns the mount list into a path-to-engine map. Two mounts with the same path make
        // Collectors.toMap throw IllegalStateException, and a null mount list fails with a
        // NullPointerException.
        return getMounts().stream()
                .collect(Collectors.toMap(HashicorpVaultMountModel::getPath, HashicorpVaultMountModel::getType));
    }
}
