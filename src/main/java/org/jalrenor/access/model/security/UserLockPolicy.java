/*
 * Immutable, builder-built lock settings whose properties Jackson maps to kebab-case JSON keys.
 */
package org.jalrenor.access.model.security;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.Builder;
import lombok.Value;

/**
 * Configuration related to locking users and password expiration.
 *
 */
@Value
@Builder
@JsonNaming(PropertyNamingStrategies.KebabCaseStrategy.class)
public class UserLockPolicy {
    Integer attempts;
    /**
     * Boxed, so null when absent; JSON key password-expiry-days.
     */
    Integer passwordExpiryDays;

}
