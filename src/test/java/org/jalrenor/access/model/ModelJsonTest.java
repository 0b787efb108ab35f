/*
 * Checks Jackson mapping of model classes with a plain ObjectMapper: a token response in
 * snake_case, a security config in kebab-case, and enums that are written with custom names but
 * read from other spellings.
 */
package org.jalrenor.access.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.jalrenor.access.model.security.SecurityConfig;
import org.jalrenor.access.model.security.UserLockPolicy;
import org.testng.Assert;
import org.testng.annotations.Test;

public class ModelJsonTest {

    /**
     * The mapper has no settings, so the snake_case and kebab-case names come from the model
     * classes themselves.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void readsTokenResponseInSnakeCase() throws Exception {
        TokenResponseModel token = mapper.readValue(
                "{\"access_token\":\"a.b.c\",\"expires_in\":3600,\"token_type\":\"Bearer\",\"project_key\":\"p1\"}",
                TokenResponseModel.class);
        Assert.assertEquals(token, TokenResponseModel.builder()
                .accessToken("a.b.c").expiresIn(3600L).tokenType("Bearer").projectKey("p1").build());
        // The round trip reads the written JSON back into an equal model, so writing uses the same
        // snake_case names as reading.
        Assert.assertEquals(mapper.readValue(mapper.writeValueAsString(token), TokenResponseModel.class), token);
    }

    @Test
    public void readsSecurityConfigInKebabCase() throws Exception {
        SecurityConfig config = mapper.readValue("{\"anonymous-access-enabled\":true,"
                + "\"user-lock-policy\":{\"attempts\":5,\"password-expiry-days\":60}}", SecurityConfig.class);
        // Fields missing from the JSON must equal the builder's defaults, or the comparison fails.
        Assert.assertEquals(config, SecurityConfig.builder().anonymousAccessEnabled(true)
                .userLockPolicy(UserLockPolicy.builder().attempts(5).passwordExpiryDays(60).build()).build());
    }

    @Test
    public void customEnumsAreWrittenAndReadByName() throws Exception {
        Assert.assertEquals(mapper.writeValueAsString(Realm.HTTPSSO), "\"http-sso\"");
        // Realm writes HTTPSSO as "http-sso", yet "LDAP" is read by its constant name, and
        // assertSame shows the shared constant comes back.
        Assert.assertSame(mapper.readValue("\"LDAP\"", Realm.class), Realm.LDAP);
        Assert.assertSame(mapper.readValue("\"locked\"", UserStatus.class), UserStatus.LOCKED);
        Assert.assertEquals(mapper.writeValueAsString(UserSort.LAST_LOGIN_MILLIS), "\"lastloggedin\"");
        // UserSort writes "lastloggedin" in lower case but reads the mixed-case "lastLoggedIn".
        Assert.assertSame(mapper.readValue("\"lastLoggedIn\"", UserSort.class), UserSort.LAST_LOGIN_MILLIS);
    }
}
