/*
 * Checks redact and unredact of vault auth credentials with a master key from an AES key file.
 * Redacted models must not hold the plain AppRole ids or PEM text. Unredacting with the same key
 * gives back the original model, or a certificate configuration with a usable key store. Each test
 * starts from the shared base model and puts in one auth model.
 */
package org.jalrenor.access.vaults;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.jalrenor.access.secrets.HashicorpVaultAppRoleAuthModel;
import org.jalrenor.access.secrets.HashicorpVaultAuthModel;
import org.jalrenor.access.secrets.HashicorpVaultCertificateAuthModel;
import org.jalrenor.access.secrets.HashicorpVaultConfigurationModel;
import org.jalrenor.client.vault.hashicorp.HashicorpSecretEngineEnum;
import org.jalrenor.client.vault.hashicorp.HashicorpVaultConfigurationCertificate;
import org.jalrenor.security.crypto.EncryptionWrapper;
import org.jalrenor.security.crypto.EncryptionWrapperFactory;
import org.testng.Assert;
import org.testng.annotations.Test;

public class HashicorpVaultSecretsTest {

    /**
     * One master key is shared by the tests, and each test redacts and unredacts with that same
     * key.
     */
    private final EncryptionWrapper masterKey = EncryptionWrapperFactory.createAesKeyFile();

    @Test
    public void appRoleRedactedHoldsNoPlainCredential() {
        HashicorpVaultConfigurationModel model = withAuth(HashicorpVaultAppRoleAuthModel.builder()
                .roleId("my-role").secretId("my-secret").build());
        HashicorpVaultConfigurationModel redacted = model.redact(masterKey);
        HashicorpVaultAppRoleAuthModel auth = (HashicorpVaultAppRoleAuthModel) redacted.getAuth();
        // roleId must also change under redact, not only the secret id.
        Assert.assertNotEquals(auth.getRoleId(), "my-role");
        // The test checks containment, not just inequality, so the secret must not show up even
        // inside a longer redacted string.
        Assert.assertFalse(auth.getSecretId().contains("my-secret"));
        // Unredacting with the same key restores a model equal to the original.
        Assert.assertEquals(redacted.unredact(masterKey), model);
    }

    @Test
    public void certificateRedactedThenUnredactedBuildsItsConfiguration() throws Exception {
        String key = resource("/vault/client.key");
        String certificate = resource("/vault/client.crt");
        HashicorpVaultConfigurationModel model = withAuth(HashicorpVaultCertificateAuthModel.builder()
                .clientPrivateKey(key).clientCertificate(certificate).build());
        HashicorpVaultConfigurationModel redacted = model.redact(masterKey);
        HashicorpVaultCertificateAuthModel auth = (HashicorpVaultCertificateAuthModel) redacted.getAuth();
        // The PEM header words are searched for, so neither the key nor the certificate may stay
        // in PEM form after redacting.
        Assert.assertFalse(auth.getClientPrivateKey().contains("PRIVATE KEY"));
        Assert.assertFalse(auth.getClientCertificate().contains("CERTIFICATE"));

        HashicorpVaultConfigurationCertificate vault = (HashicorpVaultConfigurationCertificate)
                redacted.unredact(masterKey).createVaultConfiguration();
        Assert.assertEquals(vault.getUri(), URI.create("http://vault.com"));
        Assert.assertEquals(vault.getMounts(), Map.of("v1", HashicorpSecretEngineEnum.KV1));
        // The alias must name a key entry in the provider's store, which shows the private key was
        // loaded along with the certificate.
        Assert.assertTrue(vault.getClientCertStoreProvider().getKeyStore().isKeyEntry(vault.getClientCertAlias()));
    }

    /**
     * Copies the base model through toBuilder, with only auth replaced.
     */
    private static HashicorpVaultConfigurationModel withAuth(HashicorpVaultAuthModel auth) {
        return HashicorpVaultAppRoleAuthModelTest.createVaultConfigModel().toBuilder().auth(auth).build();
    }

    /**
     * Reads a classpath resource as US-ASCII text; when the resource is missing, in is null and
     * readAllBytes throws NullPointerException.
     */
    private static String resource(String path) throws IOException {
        try (InputStream in = HashicorpVaultSecretsTest.class.getResourceAsStream(path)) {
            return new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        }
    }
}
