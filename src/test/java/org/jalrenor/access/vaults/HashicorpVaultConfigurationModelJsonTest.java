/*
 * Checks that a vault configuration with AppRole auth survives a Jackson round trip and still
 * builds an AppRole vault configuration. The JSON carries a type property naming the auth kind,
 * and reading relies on it to restore the right auth class.
 */
package org.jalrenor.access.vaults;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.util.Map;

import org.jalrenor.access.secrets.HashicorpVaultAppRoleAuthModel;
import org.jalrenor.access.secrets.HashicorpVaultConfigurationModel;
import org.jalrenor.client.vault.hashicorp.HashicorpSecretEngineEnum;
import org.jalrenor.client.vault.hashicorp.HashicorpVaultConfigurationAppRole;
import org.testng.Assert;
import org.testng.annotations.Test;

public class HashicorpVaultConfigurationModelJsonTest {

    @Test
    public void readsAppRoleConfigurationBackIntoItsAuthClass() throws Exception {
        // Starts from the shared base model of HashicorpVaultAppRoleAuthModelTest, whose URI and
        // single KV1 mount at v1 are asserted below.
        HashicorpVaultConfigurationModel model = HashicorpVaultAppRoleAuthModelTest.createVaultConfigModel().toBuilder()
                .auth(HashicorpVaultAppRoleAuthModel.builder().roleId("role").secretId("secret").build())
                .build();
        ObjectMapper mapper = new ObjectMapper();
        String json = mapper.writeValueAsString(model);
        // The JSON is passed as the failure message, so a missing type property shows the whole
        // output.
        Assert.assertTrue(json.contains("\"type\":\"AppRole\""), json);

        HashicorpVaultConfigurationModel read = mapper.readValue(json, HashicorpVaultConfigurationModel.class);
        Assert.assertEquals(read, model);
        // The cast holds only because createVaultConfiguration picks the configuration class from
        // the auth kind.
        HashicorpVaultConfigurationAppRole vault = (HashicorpVaultConfigurationAppRole) read.createVaultConfiguration();
        Assert.assertEquals(vault.getUri(), URI.create("http://vault.com"));
        Assert.assertEquals(vault.getMounts(), Map.of("v1", HashicorpSecretEngineEnum.KV1));
        Assert.assertEquals(vault.getSecretId(), "secret");
    }
}
