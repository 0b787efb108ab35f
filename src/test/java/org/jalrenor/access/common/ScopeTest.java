/*
 * Tests Scope as a resource and permission pair: its constructors, its "resource:permission"
 * string form, value equality with matching hash codes, and parse. A null or empty resource
 * becomes "*", while an empty or null permission is rejected.
 */
package org.jalrenor.access.common;

import org.testng.Assert;
import org.testng.annotations.Test;

@Test
public class ScopeTest {
    // constructors

    public void constructWithResourceAndPermissions() {
        Scope scope = new Scope("jf-xr@123", "admin");
        Assert.assertEquals(scope.getResource(), "jf-xr@123");
        Assert.assertEquals(scope.getPermission(), "admin");
    }

    @Test(expectedExceptions = IllegalArgumentException.class)
    public void constructNulls() {
        // Here the missing permission causes the failure; a null resource on its own is accepted,
        // as constructNullEmptyResource shows.
        new Scope(null, null);
    }

    @Test(expectedExceptions = IllegalArgumentException.class)
    public void constructEmpty() {
        new Scope("", "");
    }

    @Test(expectedExceptions = IllegalArgumentException.class)
    public void constructEmptyPerm() {
        new Scope("resource", "");
    }

    public void constructNullEmptyResource() {
        Scope scope = new Scope(null, "eater");
        Assert.assertEquals(scope.getResource(), "*");
        Assert.assertEquals(scope.getPermission(), "eater");

        scope = new Scope("", "eater");
        Assert.assertEquals(scope.getResource(), "*");
        Assert.assertEquals(scope.getPermission(), "eater");
    }

    public void constructorPermOnly() {
        Scope scope = new Scope("admin");
        Assert.assertEquals(scope.getResource(), "*");
        Assert.assertEquals(scope.getPermission(), "admin");
    }

    @Test(expectedExceptions = IllegalArgumentException.class)
    public void constructorNullPerm() {
        // An empty string as the only argument is rejected, the same as an empty permission in the
        // two-argument form.
        new Scope("");
    }

    // to string

    public void toStringWithResourceAndPerm() {
        Scope scope = new Scope("dark@tower", "admin");
        Assert.assertEquals(scope.toString(), "dark@tower:admin");
    }

    public void toStringWithPermOnly() {
        // The empty resource was replaced by "*" at construction, so the string begins with "*:".
        Scope scope = new Scope("", "api");
        Assert.assertEquals(scope.toString(), "*:api");
    }

    // equals

    public void equalsTest() {
        Scope s1 = new Scope("same", "admin");
        Scope s2 = new Scope("same", "admin");
        Assert.assertEquals(s1, s2);
        Assert.assertEquals(s1.hashCode(), s2.hashCode());

        // Null and empty resources both become "*", so the two scopes are equal and must hash
        // alike.
        s1 = new Scope("", "admin");
        s2 = new Scope(null, "admin");
        Assert.assertEquals(s1, s2);
        Assert.assertEquals(s1.hashCode(), s2.hashCode());
    }

    public void notEqualTest() {
        Scope s1 = new Scope("same", "admin");
        Scope s2 = new Scope("nosame", "admin");
        Assert.assertNotEquals(s1, s2);
        // These rows also require the hash codes to differ, not just equality to fail.
        Assert.assertNotEquals(s1.hashCode(), s2.hashCode());

        s1 = new Scope("same", "admin");
        s2 = new Scope("same", "token");
        Assert.assertNotEquals(s1, s2);
        Assert.assertNotEquals(s1.hashCode(), s2.hashCode());
    }

    // parse

    public void parseWithResourceAndPerm() {
        Assert.assertEquals(Scope.parse("resource@123:admin"), new Scope("resource@123", "admin"));
    }

    public void parseWithoutResource() {
        Assert.assertEquals(Scope.parse("admin"), new Scope("admin"));
    }

    @Test(expectedExceptions = IllegalArgumentException.class,
        expectedExceptionsMessageRegExp = ".*1:2:admin.*")
    public void parseWithTooManyColons() {
        // Three colon-separated parts are rejected, and the message must contain the offending
        // input.
        Scope.parse("1:2:admin");
    }

    public void parseWithEmptyLeadingColon() {
        // An empty resource before the colon parses the same as no resource, which becomes "*".
        Assert.assertEquals(Scope.parse(":admin"), new Scope("admin"));
    }

    @Test(expectedExceptions = NullPointerException.class,
        expectedExceptionsMessageRegExp = "Cannot parse null scope.*")
    public void parseNullString() {
        // Null input gives NullPointerException, not IllegalArgumentException, with a message
        // starting "Cannot parse null scope".
        Scope.parse(null);
    }
}
