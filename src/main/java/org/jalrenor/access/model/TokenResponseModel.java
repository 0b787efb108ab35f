package org.jalrenor.access.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.Builder;
import lombok.Value;

/**
 * This model represents an access token provided upon a successful authentication or a token refresh request.
 */
@Value
@Builder
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class TokenResponseModel {
    /**
     * An OAuth 2.0 access token (JSON Web Token). This field is provided only when Artifactory is configured to issue a
     * JSON Web Token.
     */
    String accessToken;
    /**
     * An OAuth 2.0 refresh token (JSON Web Token). This field is provided only when Artifactory is configured to issue
     * a JSON Web Token.
     */
    String refreshToken;
    /**
     * The number of seconds until the provided access token expires.
     */
    Long expiresIn;
    /**
     * A space-separated list of OAuth 2.0 scopes.
     */
    String scope;
    /**
     * Usually a "Bearer" token.
     */
    String tokenType;
    /**
     * The reference token value. This field is provided only when Artifactory is configured to issue a reference token.
     */
    String referenceToken;
    /**
     * If the provided token is granted at project level, this identifies the project.
     */
    String projectKey;
    /**
     * A free text token description provided at the time of creation.
     */
    String description;
    /**
     * The Artifactory username associated with the token.
     */
    String username;
}
