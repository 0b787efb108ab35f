/*
 * Checks that an app-role auth model, given a role id and a secret id, builds an app-role
 * configuration that keeps the shared URI and mounts and both ids. The static factory supplies the
 * shared input and is also called by the agent auth test, so changing it changes both tests.
 */
package org.jalrenor.access.vaults;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.jalrenor.access.secrets.HashicorpVaultAppRoleAuthModel;
import org.jalrenor.access.secrets.HashicorpVaultConfigurationModel;
import org.jalrenor.access.secrets.HashicorpVaultMountModel;
import org.jalrenor.client.vault.hashicorp.HashicorpSecretEngineEnum;
import org.jalrenor.client.vault.hashicorp.HashicorpVaultConfigurationAppRole;
import org.testng.Assert;
import org.testng.annotations.Test;

public class HashicorpVaultAppRoleAuthModelTest {

    @Test
    public void createVaultConfigurationMapsFields() {
        HashicorpVaultAppRoleAuthModel appRoleAuth = HashicorpVaultAppRoleAuthModel.builder()
                .roleId("roleId")
                .secretId("secretId")
                .build();
        HashicorpVaultConfigurationAppRole vaultAuth = appRoleAuth.createVaultConfiguration(createVaultConfigModel());
        Assert.assertEquals(URI.create("http://vault.com"), vaultAuth.getUri());
        // The mount list of one entry (path v1, type KV1) is expected back as a map keyed by path.
        Assert.assertEquals(Map.of("v1", HashicorpSecretEngineEnum.KV1), vaultAuth.getMounts());
        Assert.assertEquals("roleId", vaultAuth.getRoleId());
        Assert.assertEquals("secretId", vaultAuth.getSecretId());
    }

    /**
     * Builds a new model on each call with one KV1 mount at v1; the assertions in both tests
     * depend on these exact values.
     */
    public static HashicorpVaultConfigurationModel createVaultConfigModel() {
        return HashicorpVaultConfigurationModel.builder()
                .url(URI.create("http://vault.com"))
                .mounts(List.of(HashicorpVaultMountModel.builder()
                        .path("v1")
                        .type(HashicorpSecretEngineEnum.KV1)
                        .build()))
                .build();
    }
}
