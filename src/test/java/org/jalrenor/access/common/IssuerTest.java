/*
 * Checks that Issuer splits a string of the form service type, "@", instance id and an optional
 * "/users/" user segment into a ServiceId and an issued-by name, and that it rejects a string with
 * nothing after the "@".
 */
package org.jalrenor.access.common;

import static org.fest.assertions.Assertions.assertThat;
import org.testng.Assert;
import org.testng.annotations.Test;

@Test
public class IssuerTest {

    @Test(expectedExceptions = IllegalArgumentException.class)
    public void testInvalidIssuer() {
        // An empty instance id after "@" must make the constructor throw IllegalArgumentException.
        new Issuer("jfrt@");
    }

    @Test
    public void testIssuer() {
        Issuer issuer = new Issuer("jfrt@01dc3rsy8vg4yk1kzxr5x80g69/users/my_test_user");
        ServiceId serviceId = issuer.getServiceId();
        assertThat(serviceId.getServiceType()).isEqualTo("jfrt");
        assertThat(serviceId.getInstanceId()).isEqualTo("01dc3rsy8vg4yk1kzxr5x80g69");
        assertThat(issuer.getIssuedBy()).isEqualTo("my_test_user");
    }

    @Test
    public void testOldIssuerSucceed() {
        // The shorter form with no "/users/" segment is still accepted; only the issued-by value
        // is missing, and getIssuedBy returns null.
        Issuer issuer = new Issuer("jfrt@01dc3rsy8vg4yk1kzxr5x80g69");
        ServiceId serviceId = issuer.getServiceId();
        assertThat(serviceId.getServiceType()).isEqualTo("jfrt");
        assertThat(serviceId.getInstanceId()).isEqualTo("01dc3rsy8vg4yk1kzxr5x80g69");
        Assert.assertNull(issuer.getIssuedBy());
    }
}
