package org.jalrenor.access.common.token;

import jakarta.annotation.Nonnull;

/**
 * Result of an access token verification, holding the raw token string.
 */
public interface TokenVerifyResponse {

    @Nonnull
    String getAccessToken();

    boolean isSuccessful();

    @Nonnull
    String getReason();
}
