/*
 * Checks Realm lookups: predefinedRealms lists the nine built-in realms in a fixed order, and
 * valueOf ignores letter case and returns the predefined instance itself. For a name that is not
 * predefined, valueOf still returns a realm whose name is stored in lower case. Differently cased
 * spellings of that name yield the identical instance, so equals and hashCode agree.
 */
package org.jalrenor.access.model;

import java.util.Arrays;

import org.testng.Assert;
import org.testng.annotations.Test;

public class RealmTest {

    @Test
    public void testPredefinedRealms() {
        // assertEquals on two lists also compares order, so reordering the predefined realms fails
        // this check.
        Assert.assertEquals(Realm.predefinedRealms(), Arrays.asList(Realm.INTERNAL, Realm.LDAP, Realm.SAML, Realm.CROWD, Realm.SCIM,
                Realm.HTTPSSO, Realm.JIRA, Realm.MTLS, Realm.OAUTH));

        // assertSame requires the very same object, not merely an equal one, so each casing must
        // resolve to the constant.
        Assert.assertSame(Realm.valueOf("internal"), Realm.INTERNAL);
        Assert.assertSame(Realm.valueOf("Internal"), Realm.INTERNAL);
        Assert.assertSame(Realm.valueOf("ldap"), Realm.LDAP);
        Assert.assertSame(Realm.valueOf("LDAP"), Realm.LDAP);
        Assert.assertSame(Realm.valueOf("saml"), Realm.SAML);
        Assert.assertSame(Realm.valueOf("SAML"), Realm.SAML);
        Assert.assertSame(Realm.valueOf("crowd"), Realm.CROWD);
        Assert.assertSame(Realm.valueOf("Crowd"), Realm.CROWD);
        Assert.assertSame(Realm.valueOf("scim"), Realm.SCIM);
        Assert.assertSame(Realm.valueOf("Scim"), Realm.SCIM);
        Assert.assertSame(Realm.valueOf("Jira"), Realm.JIRA);
        Assert.assertSame(Realm.valueOf("jira"), Realm.JIRA);
        Assert.assertSame(Realm.valueOf("http-sso"), Realm.HTTPSSO);
        Assert.assertSame(Realm.valueOf("Http-Sso"), Realm.HTTPSSO);
    }

    @Test
    public void testCustomRealm() {
        Realm realm1a = Realm.valueOf("my-custom-realm");
        Assert.assertNotNull(realm1a);
        Assert.assertEquals(realm1a.getName(), "my-custom-realm");
        Realm realm1b = Realm.valueOf("My-Custom-Realm");
        Assert.assertEquals(realm1b.getName(), "my-custom-realm");
        Assert.assertEquals(realm1b, realm1a);
        Assert.assertEquals(realm1b.hashCode(), realm1a.hashCode());
        // A second lookup of a custom name in other casing returns the same object as the first,
        // not a new equal one.
        Assert.assertSame(realm1b, realm1a);

        Realm realm2 = Realm.valueOf("my-custom-realm2");
        Assert.assertNotEquals(realm2, realm1a);
        Assert.assertNotEquals(realm2.hashCode(), realm1a.hashCode());
    }
}
