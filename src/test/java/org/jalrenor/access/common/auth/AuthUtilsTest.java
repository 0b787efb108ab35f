/*
 * Checks the order in which extractHttpSsoUsername looks for the SSO username: request attribute,
 * else remote user, else header, with the result lowercased.
 */
package org.jalrenor.access.common.auth;

import jakarta.servlet.http.HttpServletRequest;

import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.Test;

public class AuthUtilsTest {

    @Test
    public void usernameFromAttributeElseRemoteUserElseHeader() {
        HttpServletRequest request = Mockito.mock(HttpServletRequest.class);
        // The sources are stubbed one at a time, from the lowest-priority one up, so each later
        // assertion shows the new source winning over the earlier ones.
        Mockito.when(request.getHeader("SSO_USER")).thenReturn("Carol");
        Assert.assertEquals(AuthUtils.extractHttpSsoUsername(request, "SSO_USER"), "carol");
        Mockito.when(request.getRemoteUser()).thenReturn("Bob");
        Assert.assertEquals(AuthUtils.extractHttpSsoUsername(request, "SSO_USER"), "bob");
        Mockito.when(request.getAttribute("SSO_USER")).thenReturn("ALICE");
        Assert.assertEquals(AuthUtils.extractHttpSsoUsername(request, "SSO_USER"), "alice");
        // The result is null even though getRemoteUser still returns Bob, so a blank header name
        // ends the lookup before any source is read.
        Assert.assertNull(AuthUtils.extractHttpSsoUsername(request, " "));
    }
}
