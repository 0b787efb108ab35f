/*
 * Describes the running Access build by a name, timestamp and revision, and holds one process-wide
 * instance built when the class loads. The static block reads a classpath properties resource. It
 * then either passes that resource to read or, when a debug system property is set, builds a
 * development version stamped with the current clock. The constructor rejects any blank field, so
 * every instance, the shared one included, carries three non-blank strings. write stores the same
 * three keys that read consumes, so an instance written and read back is equal to the original.
 */
package org.jalrenor.access.version;

import jakarta.annotation.Nonnull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.jalrenor.common.ClockUtils;

public class AccessVersion {

    public static final String ACCESS_VERSION_FOR_ARTIFATORY_6_11_0 = "4.5.0";
    public static final String ACCESS_VERSION_FOR_ARTIFATORY_7_0_0 = "5.0.0";
    private static AccessVersion CURRENT;

    private static final String ACCESS_VERSION = "access.version";
    private static final String ACCESS_TIMESTAMP = "access.timestamp";
    private static final String ACCESS_REVISION = "access.revision";

    private static final String VERSION_PROPS_FILE = "META-INF/access.version.properties";
    static final String VERSION_OVERRIDE_SYSTEM_PROP = "access.debug.version";

    private final String name;
    private final String timestamp;
    private final String revision;

    static {
        Properties properties = new Properties();
        try (InputStream inputStream = AccessVersion.class.getClassLoader().getResourceAsStream(VERSION_PROPS_FILE)) {
            // An IOException is rethrown as IllegalStateException, which fails class
            // initialization, so current can never be reached in that case.
            properties.load(inputStream);
        } catch (IOException e) {
            throw new IllegalStateException("Error occurred wile reading 'access.version.properties' file.", e);
        }

        // A non-blank debug system property switches to a generated "devenv" version
        String overrideVersion = System.getProperty(VERSION_OVERRIDE_SYSTEM_PROP);
        if (StringUtils.isNotBlank(overrideVersion)) {
            CURRENT = createDevenvVersion(properties, overrideVersion);
        } else {
            CURRENT = read(properties);
        }
    }

    private static AccessVersion createDevenvVersion(Properties properties, String overrideVersion) {
        // The version from the properties file wins; the override is used only when it is blank
        String versionProperty = properties.getProperty(ACCESS_VERSION);
        String version = StringUtils.isBlank(versionProperty) ? overrideVersion : versionProperty;
        // With access.version blank and an override of "1.2.3", this yields name "1.2.3", the
        // load-time epoch milliseconds as the timestamp, and revision "devenv".
        return new AccessVersion(version, Long.toString(ClockUtils.epochMillis()), "devenv");
    }

    private AccessVersion(String name, String timestamp, String revision) {
        this.name = name;
        this.timestamp = timestamp;
        this.revision = revision;
        // Validating in the constructor means neither read nor the devenv path can produce an
        // instance with a blank field. equals and hashCode rely on this to use the fields without
        // null checks.
        validate(this);
    }

    public static AccessVersion read(@Nonnull Properties properties) {
        // A missing key gives null, which validate rejects with IllegalArgumentException, so read
        // fails rather than returning a partial version.
        String name = properties.getProperty(ACCESS_VERSION);
        String timestamp = properties.getProperty(ACCESS_TIMESTAMP);
        String revision = properties.getProperty(ACCESS_REVISION);
        return new AccessVersion(name, timestamp, revision);
    }

    public void write(@Nonnull Properties properties) {
        properties.setProperty(ACCESS_VERSION, this.name);
        properties.setProperty(ACCESS_TIMESTAMP, this.timestamp);
        properties.setProperty(ACCESS_REVISION, this.revision);
    }

    public String getName() {
        return this.name;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getRevision() {
        return this.revision;
    }

    public static AccessVersion current() {
        // This field is assigned only by the static initializer, so every call returns the same
        // instance.
        return CURRENT;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AccessVersion that = (AccessVersion) o;

        if (!name.equals(that.name)) {
            return false;
        }
        if (!timestamp.equals(that.timestamp)) {
            return false;
        }
        return revision.equals(that.revision);
    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with multiplier 31, covering the same fields that equals
        // compares.
        int result = name.hashCode();
        result = 31 * result + timestamp.hashCode();
        result = 31 * result + revision.hashCode();
        return result;
    }

    private void validate(AccessVersion accessVersion) {
        if (StringUtils.isBlank(accessVersion.getName()) || StringUtils.isBlank(accessVersion.getRevision()) ||
                StringUtils.isBlank(accessVersion.getTimestamp())) {
            throw new IllegalArgumentException("Version number, revision and timestamp can not be blank.");
        }
    }
}
