/*
 * Tests how AccessVersion gets its name, revision and timestamp: from the classpath resource
 * META-INF/access.version.properties, parsed from a Properties object by read, and copied back
 * into one by write. Positive cases build Properties from data providers and compare each getter
 * with the value stored under its key. Negative cases expect IllegalArgumentException when a value
 * is blank or a key is absent. Each test builds its own Properties, so no state carries between
 * tests.
 */
package org.jalrenor.access.version;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

@Test
public class AccessVersionTest {

    public static final String VERSION_OVERRIDE_SYSTEM_PROP = "access.debug.version";
    /**
     * These three keys must match the ones AccessVersion reads and writes, because every assertion
     * pairs a getter with the value under one of them.
     */
    private static final String ACCESS_VERSION = "access.version";
    private static final String ACCESS_REVISION = "access.revision";
    private static final String ACCESS_TIMESTAMP = "access.timestamp";

    @Test
    public void testVersionFileSourceExistence() {
        // A null URL means the resource is not visible to the class loader that loaded
        // AccessVersion.
        URL sourcePropertiesUrl = AccessVersion.class.getClassLoader().getResource("META-INF/access.version.properties");
        Assert.assertNotNull(sourcePropertiesUrl);
    }

    @Test
    public void testCurrentVersion() throws Exception {
        Properties properties = new Properties();
        // If the resource is missing, the stream is null and load throws, so the test fails
        // instead of passing on empty properties.
        try (InputStream inputStream = AccessVersion.class.getClassLoader().getResourceAsStream("META-INF/access.version.properties")) {
            properties.load(inputStream);
        }
        // for checking the current version, I'm loading directly the properties file and compare to the AccessVersion read
        Assert.assertEquals(properties.get(ACCESS_VERSION), AccessVersion.current().getName());
        // Properties.get returns Object, and assertEquals compares with equals, so each getter
        // must return a String equal to the file's raw value.
        Assert.assertEquals(properties.get(ACCESS_REVISION), AccessVersion.current().getRevision());
        Assert.assertEquals(properties.get(ACCESS_TIMESTAMP), AccessVersion.current().getTimestamp());
    }


    @Test(dataProvider = "provideVersionRevisionAndTimestamp")
    public void testReadMethodOfCorrectProps(String version, String revision, String timestamp) {
        Properties properties = new Properties();
        properties.setProperty(ACCESS_VERSION, version);
        properties.setProperty(ACCESS_REVISION, revision);
        properties.setProperty(ACCESS_TIMESTAMP, timestamp);
        // The "timstmp" row shows that read accepts a non-numeric timestamp and keeps each value
        // unchanged.
        AccessVersion accessVersion = AccessVersion.read(properties);
        Assert.assertEquals(accessVersion.getName(), version);
        Assert.assertEquals(accessVersion.getRevision(), revision);
        Assert.assertEquals(accessVersion.getTimestamp(), timestamp);
    }

    @DataProvider
    private static Object[][] provideVersionRevisionAndTimestamp() {
        return new Object[][]{
                {"ver", "rev", "timstmp"},
                {"1.0.0", "100000", "1500000000000"}
        };
    }


    /**
     * Each failing row blanks exactly one field. The empty and whitespace-only variants both must
     * throw, so read rejects values that are blank after trimming, not just empty ones.
     */
    @Test(dataProvider = "provideFailsVersionRevisionAndTimestamp", expectedExceptions = IllegalArgumentException.class)
    public void testReadMethodOfFailsProps(String version, String revision, String timestamp) {
        Properties properties = new Properties();
        properties.setProperty(ACCESS_VERSION, version);
        properties.setProperty(ACCESS_REVISION, revision);
        properties.setProperty(ACCESS_TIMESTAMP, timestamp);
        AccessVersion.read(properties);
    }

    @DataProvider
    private static Object[][] provideFailsVersionRevisionAndTimestamp() {
        return new Object[][]{
                {"", "100000", "1500000000000"},
                {"1.0.0", "", "1500000000000"},
                {"1.0.0", "100000", ""},
                {" ", "100000", "1500000000000"},
                {"1.0.0", "   ", "1500000000000"},
                {"1.0.0", "100000", "         "},
        };
    }

    @Test(dataProvider = "providePropertiesPairs", expectedExceptions = IllegalArgumentException.class)
    public void testReadMethodWhenMissingProps(String prop1, String prop2) {
        Properties properties = new Properties();
        // Setting only two of the three keys leaves the third absent, so read must throw on a
        // missing key as well as a blank one.
        properties.setProperty(prop1, "foo");
        properties.setProperty(prop2, "bar");
        AccessVersion.read(properties);
    }

    @DataProvider
    private static Object[][] providePropertiesPairs() {
        // The first row sets revision and timestamp only, so access.version is the missing key.
        return new Object[][]{
                {ACCESS_REVISION, ACCESS_TIMESTAMP},
                {ACCESS_REVISION, ACCESS_VERSION},
                {ACCESS_TIMESTAMP, ACCESS_VERSION}
        };
    }

    @Test
    public void testWriteMethod() {
        Properties properties1 = new Properties();
        // An empty target first checks that write fills all three keys.
        AccessVersion.current().write(properties1);
        Assert.assertEquals(AccessVersion.current().getName(), properties1.getProperty(ACCESS_VERSION));
        Assert.assertEquals(AccessVersion.current().getRevision(), properties1.getProperty(ACCESS_REVISION));
        Assert.assertEquals(AccessVersion.current().getTimestamp(), properties1.getProperty(ACCESS_TIMESTAMP));

        Properties properties2 = new Properties();
        // Using the key names as values gives a version that differs from current, so the later
        // asserts can only pass if write replaces the entries already in properties1.
        properties2.setProperty(ACCESS_VERSION, ACCESS_VERSION);
        properties2.setProperty(ACCESS_REVISION, ACCESS_REVISION);
        properties2.setProperty(ACCESS_TIMESTAMP, ACCESS_TIMESTAMP);
        AccessVersion accessVersion = AccessVersion.read(properties2);
        accessVersion.write(properties1);
        Assert.assertEquals(accessVersion.getName(), properties1.getProperty(ACCESS_VERSION));
        Assert.assertEquals(accessVersion.getTimestamp(), properties1.getProperty(ACCESS_TIMESTAMP));
        Assert.assertEquals(accessVersion.getRevision(), properties1.getProperty(ACCESS_REVISION));
    }


}
