package org.jalrenor.access.model.security;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.Builder;
import lombok.Value;

/**
 * Security parameters: anonymous access and the user lock policy.
 *
 */
@Value
@Builder
@JsonNaming(PropertyNamingStrategies.KebabCaseStrategy.class)
public class SecurityConfig {
    /**
     * Boxed, so it is null when the key is absent. The JSON name is "anonymous-access-enabled".
     */
    Boolean anonymousAccessEnabled;
    UserLockPolicy userLockPolicy;
}
