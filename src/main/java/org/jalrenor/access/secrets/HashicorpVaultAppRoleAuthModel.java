/*
 * Holds an AppRole role ID and secret ID and combines them with the URL and mounts of the
 * enclosing configuration model into an AppRole client configuration. The value is immutable, so
 * redact and unredact build new copies through toBuilder, with both credentials passed through the
 * master encryption wrapper.
 */
package org.jalrenor.access.secrets;

import lombok.Builder;
import lombok.ToString;
import lombok.Value;

import org.jalrenor.client.vault.hashicorp.HashicorpVaultConfigurationAppRole;
import org.jalrenor.security.crypto.EncryptionWrapper;

/**
 * Provides auth config for AppRole.
 */
@Builder(toBuilder = true)
@Value
public class HashicorpVaultAppRoleAuthModel implements HashicorpVaultAuthModel {

    @Override
    public HashicorpVaultConfigurationAppRole createVaultConfiguration(HashicorpVaultConfigurationModel configuration) {
        // roleId and secretId are used exactly as stored, so a redacted model must go through
        // unredact first.
        return HashicorpVaultConfigurationAppRole.builder()
                .uri(configuration.getUrl())
                .mounts(configuration.getMountsAsMap())
                .roleId(roleId)
                .secretId(secretId)
                .build();
    }

    @Override
    public HashicorpVaultAppRoleAuthModel redact(EncryptionWrapper masterEncryptionWrapper) {
        // Returns a new instance and leaves this one unchanged, so callers must keep the result.
        return toBuilder()
                .roleId(masterEncryptionWrapper.encryptIfNeeded(roleId))
                .secretId(masterEncryptionWrapper.encryptIfNeeded(secretId))
                .build();
    }

    @Override
    public HashicorpVaultAuthModel unredact(EncryptionWrapper masterEncryptionWrapper) {
        // Unlike redact, this returns the interface type. decryptIfNeeded yields a holder whose
        // getDecryptedData supplies the plain value.
        return toBuilder()
                .roleId(masterEncryptionWrapper.decryptIfNeeded(roleId).getDecryptedData())
                .secretId(masterEncryptionWrapper.decryptIfNeeded(secretId).getDecryptedData())
                .build();
    }

    // Credentials are kept out of toString
    @ToString.Exclude
    String roleId;
    @ToString.Exclude
    String secretId;
}
