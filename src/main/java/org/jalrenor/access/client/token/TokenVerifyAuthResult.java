package org.jalrenor.access.client.token;

/**
 * Result-side counterpart of TokenVerifyAuthResponse; here the principal is read through
 * getAccessPrincipal.
 */
public interface TokenVerifyAuthResult extends TokenVerifyResult {

    /**
     * Return the principal which encapsulates the response user
     * details.
     *
     * @return The response principal.
     */
    Object getAccessPrincipal();
}
