/*
 * Stand-in for the maker's system configuration library (not served by any registry): a home
 * folder, environment variables and default settings, and the master and join keys read from
 * them.
 */
package com.jalrenor.sysconf;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class SysConfig {

    private final String home;
    private final Map<String, String> env;
    private final Map<String, String> defaults;

    private SysConfig(String home, Map<String, String> env, Map<String, String> defaults) {
        this.home = home;
        this.env = env;
        this.defaults = defaults;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = defaults.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public Helper helper() {
        return new Helper();
    }

    public class Helper {

        public String getMasterKeyFile() {
            return securityFile("master.key");
        }

        public String getJoinKeyFile() {
            return securityFile("join.key");
        }

        public Optional<String> getMasterKey() {
            return key(SysConfigConstants.ENV_MASTER_KEY, getMasterKeyFile());
        }

        public Optional<String> getJoinKey() {
            return key(SysConfigConstants.ENV_JOIN_KEY, getJoinKeyFile());
        }

        private String securityFile(String name) {
            return Path.of(home, "var", "etc", "security", name).toString();
        }

        /**
         * The environment variable first, else the trimmed content of the key file.
         */
        private Optional<String> key(String envVar, String keyFile) {
            String value = env.get(envVar);
            if (StringUtils.isBlank(value) && Files.isRegularFile(Path.of(keyFile))) {
                try {
                    value = Files.readString(Path.of(keyFile), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return Optional.ofNullable(StringUtils.trimToNull(value));
        }
    }

    public static class Builder {
        private String home;
        private Map<String, String> env = System.getenv();
        private Map<String, String> defaults = Map.of();

        public Builder withHome(String home) {
            this.home = home;
            return this;
        }

        /**
         * Used in place of the process environment.
         */
        public Builder withMockEnvVars(Map<String, String> env) {
            this.env = env;
            return this;
        }

        public Builder withDefaults(Map<String, String> defaults) {
            this.defaults = defaults;
            return this;
        }

        public SysConfig build() {
            return new SysConfig(home, env, defaults);
        }
    }
}
