/*
 * Exercises MasterKeyBootstrapper through a stub subclass that replaces its key storage with a
 * mock reporting no stored key, skips any wait and the wrapper setter, and creates new keys with
 * EncryptionWrapperFactory. The tests read the key from an environment variable or from a resource
 * home directory and check the resulting wrapper's fingerprint. They also check that master.key is
 * written under var/etc/security when a key must be generated. Finally, they check that
 * handleMasterKey throws IllegalStateException when shared.security.masterKeyExternal is true.
 */
package org.jalrenor.access.key.master;

import com.google.common.collect.ImmutableMap;
import com.jalrenor.sysconf.SysConfig;
import com.jalrenor.sysconf.SysConfigConstants;

import java.io.File;
import java.util.Map;

import org.assertj.core.api.Assertions;
import org.jalrenor.common.ResourceUtils;
import org.jalrenor.security.crypto.EncryptionWrapper;
import org.jalrenor.security.crypto.EncryptionWrapperFactory;
import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.Test;

public class MasterKeyBootstrapperTest {

    @Test
    public void getMasterKeyFromEnv() {
        MasterKeyBootstrapperStub mkb = new MasterKeyBootstrapperStub(getSysConfigWithMasterKey());
        Assertions.assertThat(mkb.getMasterKeyValue()).hasValue("e1cdc59800ae267ba12e94b40d912e85");
    }

    @Test
    public void getLocalMasterKeyWrapperFromEnv() {
        MasterKeyBootstrapperStub mkb = new MasterKeyBootstrapperStub(getSysConfigWithMasterKey());
        EncryptionWrapper masterKeyWrapper = mkb.getOrGenerateMasterKeyWrapper();
        Assert.assertEquals(masterKeyWrapper.getFingerprint(),
                "2738b222f7abd654f8a9dca00a554c93e85936c9e520b3b0a9dd77cc5d179c0c");
    }

    @Test
    public void getLocalMasterKeyWrapperFromLocalFile() {
        // The home is a test resource directory, so the expected key value and fingerprint depend
        // on the key file shipped with those resources.
        File homeDir = ResourceUtils.getResourceAsFile("/home");
        SysConfig sysConfig = new SysConfig.Builder().withHome(homeDir.getAbsolutePath()).build();
        MasterKeyBootstrapperStub mkb = new MasterKeyBootstrapperStub(sysConfig);
        Assertions.assertThat(mkb.getMasterKeyValue()).hasValue("ae28885598c6a8924273896b6c315b83");
        EncryptionWrapper masterKeyWrapper = mkb.getOrGenerateMasterKeyWrapper();
        Assert.assertEquals(masterKeyWrapper.getFingerprint(),
                "a5922d3cc27b6911741df24e3abb4c1d74d764d998649b0d3c27d05771cc6fad");
    }

    @Test
    public void handleMasterKeyWhenNotExistAndNotProvided() {
        // The home is a sibling of the /home resource directory, named generatemaster, and the
        // assertion below looks for the generated file inside it.
        File homeDir = new File(ResourceUtils.getResourceAsFile("/home").getParent(), "generatemaster");
        SysConfig sysConfig = new SysConfig.Builder().withHome(homeDir.getAbsolutePath()).build();
        MasterKeyBootstrapperStub mkb = new MasterKeyBootstrapperStub(sysConfig);

        mkb.handleMasterKey();
        Assert.assertTrue(new File(homeDir, "var/etc/security/master.key").exists());
    }

    /**
     * The regular expression only requires the exception message to end with "Missing master key".
     */
    @Test(expectedExceptions = IllegalStateException.class, expectedExceptionsMessageRegExp = ".*Missing master key")
    public void verifyMasterKeyNotGeneratedWhenFlagIsOn() {
        File homeDir = new File(ResourceUtils.getResourceAsFile("/home").getParent(), "notgeneratemaster");
        SysConfig sysConfig = new SysConfig.Builder()
                .withHome(homeDir.getAbsolutePath())
                .withDefaults(Map.of("shared.security.masterKeyExternal", "true"))
                .build();
        MasterKeyBootstrapperStub mkb = new MasterKeyBootstrapperStub(sysConfig);

        // The test passes only if this call throws, since nothing after it is asserted.
        mkb.handleMasterKey();
    }

    private SysConfig getSysConfigWithMasterKey() {
        Map<String, String> env = ImmutableMap.of(SysConfigConstants.ENV_MASTER_KEY, "e1cdc59800ae267ba12e94b40d912e85");
        // The home "test" is a relative path; the key value comes from the mocked environment
        // variable.
        return new SysConfig.Builder().withHome("test").withMockEnvVars(env).build();
    }


    private static class MasterKeyBootstrapperStub extends MasterKeyBootstrapper {

        private MasterKeyBootstrapperStub(SysConfig sysConf) {
            super(sysConf);
            // The field is assigned after super(...) returns, so this mock replaces whatever the
            // superclass stored there; isKeyExists answers false for any argument.
            this.masterKeyService = Mockito.mock(MasterKeyStorage.class);
            Mockito.when(masterKeyService.isKeyExists(Mockito.any())).thenReturn(false);
        }

        @Override
        protected long getWaitForKeyTimeoutValue() {
            // Returning zero keeps the tests from waiting on the key timeout.
            return 0;
        }

        @Override
        protected void setMasterKeyEncryptionWrapper(EncryptionWrapper encryptionWrapper) {
            // NOP
        }

        @Override
        protected EncryptionWrapper generateNewMasterKey() {
            return EncryptionWrapperFactory.createAesKeyFile();
        }

        @Override
        protected String getServiceName() {
            return null;
        }
    }
}
