/*
 * TestNG checks for ServiceId: each test method takes rows from the data provider named in its
 * annotation, and TestNG passes each row in as that method's arguments. The tests cover building
 * an ID from a type and an instance ID and parsing it back from its type@id form. They also cover
 * rejection of malformed parts with IllegalArgumentException, equality and hashing, generated
 * unique IDs, the wildcard form from serviceIdToAnyServiceId, and the predicates isServiceId and
 * isServiceIdWithNodesAndResourceId. The class has no fields, so rows share no state.
 */
package org.jalrenor.access.common;

import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

/**
 * Test for {@link ServiceId} class.
 */
@Test
public class ServiceIdTest {

    /**
     * Rows pair an input with its expected wildcard form. A type@instance prefix, with or without
     * a path after it, maps to the type followed by @*, and text with no @ maps to null.
     */
    @DataProvider
    public static Object[][] serviceIds() {
        return new Object[][]{
                {"jfxx@123/users/user@company.example", "jfxx@*"},
                {"jfxx@123", "jfxx@*"},
                // Invalid service IDs
                {"issuer", null}
        };
    }

    /**
     * Builds from the two parts and checks that the getters return them unchanged. Both
     * getFormattedName and toString must join them with a single @, so type and id give type@id.
     */
    @Test(dataProvider = "provideConstructorAndFormattedName")
    void testConstructorAndFormattedName(String type, String id, String formattedName) {
        ServiceId serviceId = new ServiceId(type, id);
        Assert.assertEquals(serviceId.getServiceType(), type);
        Assert.assertEquals(serviceId.getInstanceId(), id);
        Assert.assertEquals(serviceId.getFormattedName(), formattedName);
        Assert.assertEquals(serviceId.toString(), formattedName);
    }

    @DataProvider
    private static Object[][] provideConstructorAndFormattedName() {
        return new Object[][]{
                // serviceType, instanceId, expectedFormattedName
                {"type", "id", "type@id"},
                {"type-123_Foo", "ID_01-16", "type-123_Foo@ID_01-16"},
        };
    }

    /**
     * Expected results for isServiceIdWithNodesAndResourceId: the true rows are all shaped
     * type@instance/nodes/resource. The false rows include null and the empty string, spaces, a
     * dot in the type, doubled or extra @ signs, empty parts, backslashes, an empty segment from
     * //, a path segment other than nodes such as users, a longer path, and a missing instance
     * before /nodes.
     */
    @DataProvider
    private static Object[][] serviceTypes() {
        return new Object[][]{
                // formattedName, isValidResourceWithNode
                {"", false},
                {null, false},
                {"type @id", false},
                {"typeid", false},
                {"typ.e@id", false},
                {"type@id ", false},
                {"@id", false},
                {"type@", false},
                {"a@@id", false},
                {"type@i@d", false},
                {"type@i d", false},
                {"type@i d d", false},
                {"jdoe@mailhost.example", false},
                {"jdoe@mailhost..example", false},

                {"a@b/nodes/d", true},
                {"b/c/d@asad", false},
                {"a@b/c/d/e/f/g", false},
                {"a@b\\c\\d", false},
                {"b\\c\\d@a", false},

                {"jfrt@9ab7a5a2-2b11-4f91-b6ae-c61ebf4f2874//repo21-m", false},
                {"jfrt@9ab7a5a2-2b11-4f91-b6ae-c61e@bf4f2874/nodes/", false},
                {"jfrt@/nodes/repo21-m", false},
                {"jf-binary-store@01cxa95mdb8t65cj33eferky0w", false},
                {"jfrt@@9ab7a5a2-2b11-4f91-b6ae-c61ebf4f2874/nodes/repo21-m", false},
                {"jfrt@9ab7a5a2-2b11-4f91-b6ae-c61e@bf4f2874/nodes/repo21-m", false},
                {"serviceId@instanceType/nodes/resourceId", true},
                {"jfrt@9ab7a5a2-2b11-4f91-b6ae-c61ebf4f2874/nodes/repo21-m", true},
                {"jfrou@9ab7a5a2-2b11-4f91-b6ae-c61ebf4f2874/users/jenkins-deployer", false},

        };
    }

    /**
     * Type and instance pairs the constructor must reject: a trailing space in either part, an
     * empty part, or an @ inside either part.
     */
    @DataProvider
    private static Object[][] provideConstructorFailsOnInvalidIdElements() {
        return new Object[][]{
                {"type ", "id"},
                {"type", "id "},
                {"", "id"},
                {"type", ""},
                {"a@", "id"},
                {"type", "i@d"}
        };
    }

    /**
     * Reverse of the constructor test: parsing type@id must give back the same two parts, and
     * formatting the result must reproduce the input exactly.
     */
    @Test(dataProvider = "provideFromFormattedName")
    public void testFromFormattedName(String type, String id, String formattedName) {
        ServiceId serviceId = ServiceId.fromFormattedName(formattedName);
        Assert.assertEquals(serviceId.getServiceType(), type);
        Assert.assertEquals(serviceId.getInstanceId(), id);
        Assert.assertEquals(serviceId.getFormattedName(), formattedName);
        Assert.assertEquals(serviceId.toString(), formattedName);
    }

    @DataProvider
    private static Object[][] provideFromFormattedName() {
        return new Object[][]{
                // serviceType, instanceId, formattedName
                {"type", "id", "type@id"},
                {"type-123_Foo", "ID_01-16", "type-123_Foo@ID_01-16"},
        };
    }

    /**
     * Each row must make fromFormattedName throw IllegalArgumentException, and TestNG fails the
     * row if the call returns normally.
     */
    @Test(dataProvider = "provideFailToCreateFromInvalidFormattedName", expectedExceptions = IllegalArgumentException.class)
    public void testFailToCreateFromInvalidFormattedName(String formattedName) {
        ServiceId.fromFormattedName(formattedName);
    }

    /**
     * Malformed type@id strings: a space on either side, an empty type or instance, or more than
     * one @. testInvalidServiceId reuses these rows to check that isServiceId returns false for
     * the same inputs.
     */
    @DataProvider
    private static Object[][] provideFailToCreateFromInvalidFormattedName() {
        return new Object[][]{
                {"type @id"},
                {"type@id "},
                {"@id"},
                {"type@"},
                {"a@@id"},
                {"type@i@d"},

        };
    }

    /**
     * Checks equals in both directions, plus reflexivity and a stable hash for each non-null side.
     * Hash codes are compared with the expected result only when both sides exist, so rows
     * expected to be unequal also require differing hashes. The null guards let the last provider
     * row, whose second ID is null, exercise equals(null).
     */
    @Test(dataProvider = "provideEqualsAndHashCode")
    public void testEqualsAndHashCode(ServiceId serviceId1, ServiceId serviceId2, boolean expected) {
        if (serviceId1 != null) {
            Assert.assertEquals(serviceId1.equals(serviceId2), expected);
            Assert.assertTrue(serviceId1.equals(serviceId1));
            Assert.assertEquals(serviceId1.hashCode(), serviceId1.hashCode());
            if (serviceId2 != null) {
                Assert.assertEquals(serviceId1.hashCode() == serviceId2.hashCode(), expected);
            }
            Assert.assertNotEquals(serviceId1, null);
            Assert.assertNotEquals(serviceId1.toString(), "foo");
        }

        if (serviceId2 != null) {
            Assert.assertEquals(serviceId2.equals(serviceId1), expected);
            Assert.assertTrue(serviceId2.equals(serviceId2));
            Assert.assertEquals(serviceId2.hashCode(), serviceId2.hashCode());
        }
    }

    @Test(dataProvider = "serviceIds")
    public void testToAnyServiceId(String serviceId, String expectedAnyServiceId) {
        Assert.assertEquals(ServiceId.serviceIdToAnyServiceId(serviceId), expectedAnyServiceId);
    }

    /**
     * Equal rows match in both parts, and changing only the instance ID or only the type must
     * break equality.
     */
    @DataProvider
    private static Object[][] provideEqualsAndHashCode() {
        return new Object[][]{
                // serviceId1, serviceId2, expectedEquals
                {
                        ServiceId.fromFormattedName("the-type@the-id"),
                        ServiceId.fromFormattedName("the-type@the-id"),
                        true
                },
                {
                        ServiceId.fromFormattedName("the-type@the-id"),
                        ServiceId.fromFormattedName("the-type@other-id"),
                        false
                },
                {
                        ServiceId.fromFormattedName("the-type@the-id"),
                        ServiceId.fromFormattedName("other-type@the-id"),
                        false
                },
                {
                        ServiceId.fromFormattedName("the-type@the-id"),
                        null,
                        false
                }
        };
    }

    /**
     * Two IDs generated for the same type share that type but get distinct instance IDs, so they
     * are unequal. An ID generated for another type differs in both parts.
     */
    @Test
    public void testGenerateUniqueId() {
        ServiceId serviceIdFoo1 = ServiceId.generateUniqueId("foo");
        ServiceId serviceIdFoo2 = ServiceId.generateUniqueId("foo");
        ServiceId serviceIdBar1 = ServiceId.generateUniqueId("bar");

        Assert.assertEquals(serviceIdFoo1, serviceIdFoo1);

        Assert.assertNotEquals(serviceIdFoo1, serviceIdFoo2);
        Assert.assertNotEquals(serviceIdFoo1.getInstanceId(), serviceIdFoo2.getInstanceId());
        Assert.assertEquals(serviceIdFoo1.getServiceType(), serviceIdFoo2.getServiceType());

        Assert.assertNotEquals(serviceIdFoo1, serviceIdBar1);
        Assert.assertNotEquals(serviceIdFoo1.getInstanceId(), serviceIdBar1.getInstanceId());
        Assert.assertNotEquals(serviceIdFoo1.getServiceType(), serviceIdBar1.getServiceType());
    }

    @Test(dataProvider = "provideConstructorFailsOnInvalidIdElements", expectedExceptions = IllegalArgumentException.class)
    public void testConstructorFailsOnInvalidIdElements(String type, String id) {
        new ServiceId(type, id);
    }

    @Test(dataProvider = "serviceTypes")
    public void testIsServiceIdWithNodesAndResourceId(String formattedName, boolean isValidResourceWithNode) {
        Assert.assertEquals(ServiceId.isServiceIdWithNodesAndResourceId(formattedName), isValidResourceWithNode);
    }

    @Test(dataProvider = "provideFailToCreateFromInvalidFormattedName")
    public void testInvalidServiceId(String invalidServiceId) {
        Assert.assertFalse(ServiceId.isServiceId(invalidServiceId));
    }

    /**
     * A type, an @ and a hyphenated instance ID with no path after it must pass isServiceId.
     */
    @Test
    public void testValidServiceId() {
        Assert.assertTrue(ServiceId.isServiceId("jfrt@9ab7a5a2-2b11-4f91-b6ae-c61ebf4f2874"));
    }

}
