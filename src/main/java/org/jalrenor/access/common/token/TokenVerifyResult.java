package org.jalrenor.access.common.token;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.Map;

import org.jalrenor.access.token.JwtAccessToken;

/**
 * Result of an access token verification, holding the parsed token.
 */
public interface TokenVerifyResult {

    @Nullable
    JwtAccessToken getAccessToken();

    boolean isSuccessful();

    @Nonnull
    String getReason();

    @Nonnull
    String getReasonFullMessage();

    @Nonnull
    Map<VerifyResultAttributes, String> getAttributes();
}
