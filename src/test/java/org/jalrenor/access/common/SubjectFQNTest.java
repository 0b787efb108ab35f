/*
 * TestNG checks for SubjectFQN, a service ID followed by zero or more slash-separated name parts.
 * The tests cover formatting from a ServiceId plus parts, parsing a full name back into its
 * ServiceId and part list, the required service ID, and value equality. They also cover two static
 * username helpers, tryExtractUsername and trimAndLowerUsername, whose providers list the inputs
 * each helper normalises or rejects. Each test takes its rows from the data provider named in its
 * annotation.
 */
package org.jalrenor.access.common;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

/**
 * Test for {@link SubjectFQN} class.
 */
public class SubjectFQNTest {

    @Test(dataProvider = "provideGetFormattedName")
    public void testGetFormattedName(ServiceId serviceId, String[] nameParts, String expected) throws Exception {
        // The rows expect each name part to be appended after a slash, in order. With no parts the
        // result is just the service ID, so arti@12-34 plus users and user123 gives
        // arti@12-34/users/user123.
        SubjectFQN sfn = new SubjectFQN(serviceId, nameParts);
        Assert.assertEquals(sfn.getFormattedName(), expected);
        Assert.assertEquals(sfn.toString(), expected);
    }

    @DataProvider
    private static Object[][] provideGetFormattedName() {
        return new Object[][]{
                // serviceId, nameParts, expected
                {new ServiceId("arti", "12-34"), new String[]{}, "arti@12-34"},
                {new ServiceId("arti", "12-34"), arrayOf("users", "user123"), "arti@12-34/users/user123"},
                {new ServiceId("arti", "12-34"), arrayOf("part1"), "arti@12-34/part1"},
                {new ServiceId("arti", "12-34"), arrayOf("part1", "part2"), "arti@12-34/part1/part2"},
                {new ServiceId("arti", "12-34"), arrayOf("part1", "part2", "part3"), "arti@12-34/part1/part2/part3"},
        };
    }

    /**
     * Varargs helper so rows can write a String array inline; it returns the array it receives.
     */
    @SafeVarargs
    private static <T> T[] arrayOf(T... array) {
        return array;
    }


    @Test(dataProvider = "provideFromFormattedName")
    public void testFromFormattedName(String formattedName, ServiceId serviceId, List<String> nameParts) throws Exception {
        // Parsing must separate the service ID from the path and return the path pieces as an
        // ordered list. A bare type@id must yield an empty list.
        SubjectFQN sfn = SubjectFQN.fromFullyQualifiedName(formattedName);
        Assert.assertEquals(sfn.getServiceId(), serviceId);
        Assert.assertEquals(sfn.getNameParts(), nameParts);
    }

    @DataProvider
    private static Object[][] provideFromFormattedName() {
        return new Object[][]{
                // formattedName, serviceId, nameParts
                {"arti@40", new ServiceId("arti", "40"), Arrays.asList(new Object[0])},
                {"arti@40/users/me", new ServiceId("arti", "40"), Arrays.asList("users", "me")},
                {"arti@40/part1", new ServiceId("arti", "40"), Arrays.asList("part1")},
                {"arti@40/part1/part2", new ServiceId("arti", "40"), Arrays.asList("part1", "part2")},
                {"arti@40/part1/part2/part3", new ServiceId("arti", "40"), Arrays.asList("part1", "part2", "part3")},
        };
    }

    /**
     * Passing null for the service ID must throw NullPointerException with a message containing
     * Service ID is required.
     */
    @Test(expectedExceptions = NullPointerException.class, expectedExceptionsMessageRegExp = ".*Service ID is required.*")
    public void testConstructorRequiresServiceId() throws Exception {
        new SubjectFQN(null, new String[]{"me"});
    }

    /**
     * Equality depends on both the service ID and the order of the name parts. sub4 holds the same
     * parts reversed and must differ from sub1, and sub3 differs only in its instance ID. Equal
     * but distinct instances must also share a hash code.
     */
    @Test
    public void testEqualsHashCode() throws Exception {
        SubjectFQN sub1 = new SubjectFQN(new ServiceId("type", "123"), new String[]{"foo", "bar"});
        SubjectFQN sub2 = new SubjectFQN(new ServiceId("type", "123"), new String[]{"foo", "bar"});
        SubjectFQN sub3 = new SubjectFQN(new ServiceId("type", "321"), new String[]{"foo", "bar"});
        SubjectFQN sub4 = new SubjectFQN(new ServiceId("type", "123"), new String[]{"bar", "foo"});

        Assert.assertEquals(sub1, sub2);
        Assert.assertEquals(sub1.hashCode(), sub2.hashCode());

        Assert.assertTrue(sub1.equals(sub1));
        Assert.assertTrue(sub2.equals(sub2));
        Assert.assertTrue(sub1.equals(sub2));
        Assert.assertTrue(sub2.equals(sub1));

        Assert.assertFalse(sub1 == sub2);
        Assert.assertFalse(sub1.equals(sub3));
        Assert.assertFalse(sub1.equals(sub4));
        Assert.assertFalse(sub1.equals(null));
        Assert.assertFalse(sub1.equals("foo"));
    }

    /**
     * Expected tryExtractUsername results: a name comes back only for a subject whose path is
     * users followed by one non-blank segment, trimmed and lower-cased, so arti@40/users/  my-User
     * gives my-user. Blank input, a bare service ID, an empty or blank name, an extra segment, an
     * empty segment and every plain name without a service ID give an empty Optional.
     */
    @DataProvider
    private static Object[][] provideTryExtractUsername() {
        return new Object[][]{
                // subject, expectedUsername
                {"", Optional.empty()},
                {"          ", Optional.empty()},
                {"arti@40", Optional.empty()},
                {"arti@40/users/", Optional.empty()},
                {"arti@40/users/ ", Optional.empty()},
                {"arti@40/users/invalid/user", Optional.empty()},
                {"arti@40/users//invalidUser", Optional.empty()},
                {"arti@40/users/myuser", Optional.of("myuser")},
                {"arti@40/users/  myuser", Optional.of("myuser")},
                {"arti@40/users/  myuser   ", Optional.of("myuser")},
                {"arti@40/users/  myUser   ", Optional.of("myuser")},
                {"arti@40/users/  my-User   ", Optional.of("my-user")},
                {"myuser", Optional.empty()},
                {" myuser", Optional.empty()},
                {" myuser ", Optional.empty()},
                {"     myuser           ", Optional.empty()},
                {"myUser", Optional.empty()},
                {"my-User", Optional.empty()},
                {" my-user", Optional.empty()}
        };
    }

    @Test(dataProvider = "provideTryExtractUsername")
    public void testTryExtractUsername(String username, Optional<String> wantedUsername) throws Exception {
        Assert.assertEquals(SubjectFQN.tryExtractUsername(username), wantedUsername);
    }

    /**
     * Expected trimAndLowerUsername results: plain names and subjects are trimmed and lower-cased,
     * so arti@40/users/  myUser gives arti@40/users/myuser and my-User gives my-user. Blank input,
     * a blank name segment, an extra segment and an empty segment give empty. A subject ending in
     * users/ with nothing after it comes back unchanged, unlike the row with a single space after
     * users/.
     */
    @DataProvider
    private static Object[][] provideTrimAndLowerUsername() {
        return new Object[][]{
                // username, expectedUsername
                {"", Optional.empty()},
                {"          ", Optional.empty()},
                {"arti@40", Optional.of("arti@40")},
                {"arti@40/users/ ", Optional.empty()},
                {"arti@40/users/invalid/user", Optional.empty()},
                {"arti@40/users//invalidUser", Optional.empty()},
                {"arti@40/users/", Optional.of("arti@40/users/")},
                {"arti@40/users/myuser", Optional.of("arti@40/users/myuser")},
                {"arti@40/users/myUser", Optional.of("arti@40/users/myuser")},
                {"arti@40/users/  myuser", Optional.of("arti@40/users/myuser")},
                {"arti@40/users/  myuser   ", Optional.of("arti@40/users/myuser")},
                {"arti@40/users/  myUser   ", Optional.of("arti@40/users/myuser")},
                {"arti@40/users/  my-User   ", Optional.of("arti@40/users/my-user")},
                {"myuser", Optional.of("myuser")},
                {"myUser", Optional.of("myuser")},
                {" myuser", Optional.of("myuser")},
                {" myuser ", Optional.of("myuser")},
                {"     myuser           ", Optional.of("myuser")},
                {"myUser", Optional.of("myuser")},
                {"my-User", Optional.of("my-user")},
                {" my-user", Optional.of("my-user")}
        };
    }

    @Test(dataProvider = "provideTrimAndLowerUsername")
    public void testTrimAndLowerUsername(String username, Optional<String> wantedUsername) {
        Assert.assertEquals(SubjectFQN.trimAndLowerUsername(username), wantedUsername);
    }
}
