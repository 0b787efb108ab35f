package org.jalrenor.access.secrets;

import org.jalrenor.client.vault.VaultConfiguration;
import org.jalrenor.security.crypto.EncryptionWrapper;

/**
 * Contains all the required info to create a VaultConfiguration object from the Access server's configuration.
 */
public interface VaultConfigurationModel {
    VaultConfiguration createVaultConfiguration();

    /**
     * redact prepares the model for storage and unredact reverses it; each returns a model.
     */
    VaultConfigurationModel redact(EncryptionWrapper masterEncryptionWrapper);

    VaultConfigurationModel unredact(EncryptionWrapper masterEncryptionWrapper);
}
