package org.jalrenor.access.client.token;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.Map;

import org.jalrenor.access.token.JwtAccessToken;

/**
 * Token verify result.
 */
public interface TokenVerifyResult {

    /**
     * @return Access token in JWT format, if token verification was successful.
     */
    @Nullable
    JwtAccessToken getAccessToken();

    /**
     * @return True, if the token was verified successfully.
     */
    boolean isSuccessful();

    /**
     * @return Brief reason for failure, if token verification failed.
     */
    @Nonnull
    String getReason();

    /**
     * This can provide further information about the reason, if token verification failed.
     *
     * @return Detailed reason for failure, if token verification failed.
     */
    @Nonnull
    String getReasonFullMessage();

    /**
     * @return Additional attributes of the verification result.
     * Map might be empty.
     */
    @Nonnull
    Map<VerifyResultAttributes, String> getAttributes();
}
