/*
 * Checks UserStatus lookups: predefinedStatuses returns the four statuses in order, and valueOf
 * matches names regardless of case, returning the predefined instance. Unlike Realm, an unknown
 * name makes valueOf throw IllegalArgumentException instead of creating a new value.
 */
package org.jalrenor.access.model;

import java.util.Arrays;

import org.testng.Assert;
import org.testng.annotations.Test;

public class UserStatusTest {

    @Test
    public void testPredefinedStatuses() {
        Assert.assertEquals(UserStatus.predefinedStatuses(), Arrays.asList(
                UserStatus.ENABLED,
                UserStatus.DISABLED,
                UserStatus.LOCKED
                , UserStatus.INVITED
        ));

        Assert.assertSame(UserStatus.valueOf("enabled"), UserStatus.ENABLED);
        Assert.assertSame(UserStatus.valueOf("Enabled"), UserStatus.ENABLED);
        Assert.assertSame(UserStatus.valueOf("disabled"), UserStatus.DISABLED);
        Assert.assertSame(UserStatus.valueOf("Disabled"), UserStatus.DISABLED);
        Assert.assertSame(UserStatus.valueOf("locked"), UserStatus.LOCKED);
        Assert.assertSame(UserStatus.valueOf("LOCKED"), UserStatus.LOCKED);
        Assert.assertSame(UserStatus.valueOf("invited"), UserStatus.INVITED);
        Assert.assertSame(UserStatus.valueOf("INVITED"), UserStatus.INVITED);
    }

    @Test(expectedExceptions = IllegalArgumentException.class)
    public void failValueOfForUnknownName() {
        UserStatus.valueOf("foo");
    }

    @Test
    public void testValueOfOrDefault() {
        // A known name wins even when a different default is supplied; the default is used only
        // for names such as "foo" or "bar" that match no status.
        Assert.assertEquals(UserStatus.valueOfOrDefault(UserStatus.LOCKED.getName(), UserStatus.DISABLED), UserStatus.LOCKED);
        Assert.assertEquals(UserStatus.valueOfOrDefault(UserStatus.DISABLED.getName(), UserStatus.ENABLED), UserStatus.DISABLED);
        Assert.assertEquals(UserStatus.valueOfOrDefault("foo", UserStatus.ENABLED), UserStatus.ENABLED);
        Assert.assertEquals(UserStatus.valueOfOrDefault("bar", UserStatus.DISABLED), UserStatus.DISABLED);
    }
}
