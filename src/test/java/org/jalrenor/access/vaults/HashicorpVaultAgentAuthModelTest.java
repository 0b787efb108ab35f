/*
 * Checks that an agent auth model built with no fields of its own turns the shared configuration
 * model into an agent configuration with the same URI and mounts.
 */
package org.jalrenor.access.vaults;

import java.net.URI;
import java.util.Map;

import org.jalrenor.access.secrets.HashicorpVaultAgentAuthModel;
import org.jalrenor.client.vault.hashicorp.HashicorpSecretEngineEnum;
import org.jalrenor.client.vault.hashicorp.HashicorpVaultConfigurationAgent;
import org.testng.Assert;
import org.testng.annotations.Test;

public class HashicorpVaultAgentAuthModelTest {

    @Test
    public void createVaultConfigurationMapsFields() {
        HashicorpVaultAgentAuthModel configurationAgentModel = HashicorpVaultAgentAuthModel.builder().build();
        HashicorpVaultConfigurationAgent vaultAuth = configurationAgentModel.createVaultConfiguration(
                HashicorpVaultAppRoleAuthModelTest.createVaultConfigModel());
        Assert.assertEquals(URI.create("http://vault.com"), vaultAuth.getUri());
        Assert.assertEquals(Map.of("v1", HashicorpSecretEngineEnum.KV1), vaultAuth.getMounts());
    }
}
