/*
 * Turns a PEM client certificate and a PEM private key into an in-memory JKS keystore and builds a
 * certificate-auth client configuration around it. A fresh keystore is created on every call and
 * holds one key entry under a fixed alias and password. The same alias and password are handed to
 * the keystore provider and the configuration, so the client can locate the key. Redact and
 * unredact return copies with both PEM strings encrypted or decrypted by the master wrapper.
 */
package org.jalrenor.access.secrets;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

import lombok.Builder;
import lombok.ToString;
import lombok.Value;

import org.jalrenor.client.util.KeyStoreProviderException;
import org.jalrenor.client.util.KeyStoreProviderFactory;
import org.jalrenor.client.vault.VaultConfiguration;
import org.jalrenor.client.vault.hashicorp.HashicorpVaultConfigurationCertificate;
import org.jalrenor.security.crypto.EncryptionWrapper;
import org.jalrenor.security.file.PemHelper;

/**
 * Provides auth config for Client Certificate.
 */
@Builder(toBuilder = true)
@Value
@SuppressWarnings("squid:S1192")
public class HashicorpVaultCertificateAuthModel implements HashicorpVaultAuthModel {
    /**
     * The store, the key entry and the provider all use this one value, so they stay consistent.
     */
    private static final String KEYSTORE_PASSWORD = "password";
    private static final String KEYSTORE_ALIAS = "alias";

    // Credentials are kept out of toString
    @ToString.Exclude
    String clientCertificate;
    @ToString.Exclude
    String clientPrivateKey;
    @Override
    public VaultConfiguration createVaultConfiguration(HashicorpVaultConfigurationModel configuration) {
        try {
            // The store lives only in memory and is never written out.
            KeyStore keyStore = KeyStore.getInstance("JKS");
            // Loading with a null stream initializes an empty keystore. Without this step,
            // setKeyEntry throws KeyStoreException for an uninitialized store.
            keyStore.load(null, KEYSTORE_PASSWORD.toCharArray());
            // The chain holds one certificate, the client certificate, so both PEM fields must
            // already be decrypted when this runs.
            keyStore.setKeyEntry(KEYSTORE_ALIAS,
                    PemHelper.readPrivateKey(clientPrivateKey),
                    KEYSTORE_PASSWORD.toCharArray(),
                    new Certificate[]{PemHelper.readCertificate(clientCertificate)});
            // clientCertAlias must match the alias given to setKeyEntry so that the client selects
            // this entry.
            return HashicorpVaultConfigurationCertificate.builder()
                    .clientCertAlias(KEYSTORE_ALIAS)
                    .clientCertStoreProvider(KeyStoreProviderFactory.getProvider(keyStore, KEYSTORE_PASSWORD))
                    .mounts(configuration.getMountsAsMap())
                    .uri(configuration.getUrl())
                    .build();
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException | KeyStoreProviderException e) {
            // Checked keystore and provider failures are wrapped as unchecked, which keeps the
            // signature of the interface method.
            throw new RuntimeException(e);
        }
    }

    @Override
    public HashicorpVaultCertificateAuthModel redact(EncryptionWrapper masterEncryptionWrapper) {
        // Both PEM strings are replaced in a new instance, and this one is left as it was.
        return toBuilder()
                .clientPrivateKey(masterEncryptionWrapper.encryptIfNeeded(clientPrivateKey))
                .clientCertificate(masterEncryptionWrapper.encryptIfNeeded(clientCertificate))
                .build();
    }

    @Override
    public HashicorpVaultAuthModel unredact(EncryptionWrapper masterEncryptionWrapper) {
        // Reverses redact field by field through getDecryptedData.
        return toBuilder()
                .clientPrivateKey(masterEncryptionWrapper.decryptIfNeeded(clientPrivateKey).getDecryptedData())
                .clientCertificate(masterEncryptionWrapper.decryptIfNeeded(clientCertificate).getDecryptedData())
                .build();
    }
}
