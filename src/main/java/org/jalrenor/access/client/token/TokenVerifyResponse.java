package org.jalrenor.access.client.token;

import jakarta.annotation.Nonnull;

/**
 * Response of a token verification.
 */
public interface TokenVerifyResponse {

    /**
     * @return Access token, if token verification was successful.
     */
    @Nonnull
    String getAccessToken();

    /**
     * @return True, if the token was verified successfully.
     */
    boolean isSuccessful();

    /**
     * @return Reason for failure, if token verification failed.
     */
    @Nonnull
    String getReason();
}
