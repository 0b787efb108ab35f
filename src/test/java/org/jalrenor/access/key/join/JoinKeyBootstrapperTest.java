/*
 * Checks that JoinKeyBootstrapper returns the same join key whether it comes from a mocked
 * environment variable or from the file at the path SysConfig gives for the join key. Each test
 * builds its SysConfig on a new temporary home directory, so a key file written by one test is not
 * visible to the other.
 */
package org.jalrenor.access.key.join;

import com.google.common.collect.ImmutableMap;
import com.jalrenor.sysconf.SysConfig;
import com.jalrenor.sysconf.SysConfigConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.testng.Assert;
import org.testng.annotations.Test;

@Test
public class JoinKeyBootstrapperTest {

    public void getJoinKeyFromEnv() throws IOException {
        String joinKey = "87f63ab330dc8ede6e508a3ca1f3282a";
        SysConfig config = configBuilder().withMockEnvVars(ImmutableMap.of(SysConfigConstants.ENV_JOIN_KEY, joinKey)).build();
        JoinKeyBootstrapper bootstrapper = new JoinKeyBootstrapper(config, 1000L);

        Assert.assertEquals(bootstrapper.getJoinKey(), joinKey);
    }

    public void getJoinKeyFromFile() throws IOException {
        String joinKey = "87f63ab330dc8ede6e508a3ca1f3282a";
        SysConfig config = configBuilder().build();
        File defaultJoinKeyFile = new File(config.helper().getJoinKeyFile());
        // The temporary home starts empty, so the parent directories must exist before Files.write
        // can create the key file.
        defaultJoinKeyFile.getParentFile().mkdirs();
        Files.write(defaultJoinKeyFile.toPath(), joinKey.getBytes());
        JoinKeyBootstrapper bootstrapper = new JoinKeyBootstrapper(config, 1000L);

        Assert.assertEquals(bootstrapper.getJoinKey(), joinKey);
    }

    private SysConfig.Builder configBuilder() throws IOException {
        return new SysConfig.Builder()
                .withHome(testDir());
    }

    private String testDir() throws IOException {
        // The class name and current millis are only a prefix; createTempDirectory adds its own
        // random part, so each call returns a new directory.
        return Files.createTempDirectory(getClass().getName() + "-" + System.currentTimeMillis()).toAbsolutePath().toString();
    }
}
