/*
 * Checks username normalizing, which trims, lowercases and merges duplicates into a set, and the
 * lookup of BuiltInUserProperty by exact name, which tells which properties are sensitive.
 */
package org.jalrenor.access.user;

import java.util.List;
import java.util.Set;

import org.testng.Assert;
import org.testng.annotations.Test;

public class UsersUtilTest {

    @Test
    public void lowerTrimUsernamesMergesVariants() {
        Assert.assertEquals(UsersUtil.lowerTrimUsernames(List.of("Bob", " bob ", "BOB", "Alice")), Set.of("bob", "alice"));
        Assert.assertEquals(UsersUtil.lowerTrimUsername(" Dana "), "dana");
    }

    @Test
    public void builtInUserPropertyFromName() {
        Assert.assertTrue(UsersUtil.BuiltInUserProperty.fromName("private_key").isSensitive());
        Assert.assertFalse(UsersUtil.BuiltInUserProperty.fromName("policy_viewer").isSensitive());
        // fromName is case-sensitive: a mixed-case form of a known name throws.
        Assert.expectThrows(IllegalArgumentException.class, () -> UsersUtil.BuiltInUserProperty.fromName("Private_Key"));
    }
}
