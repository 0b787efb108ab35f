package org.jalrenor.access.client.token;

/**
 * An interface for parsed verify token response that extends {@link TokenVerifyResponse} with a principal.
 */
public interface TokenVerifyAuthResponse extends TokenVerifyResponse {

    /**
     * Return the principal which encapsulates the response user details.
     *
     * @return The response principal.
     */
    Object getPrincipal();
}
