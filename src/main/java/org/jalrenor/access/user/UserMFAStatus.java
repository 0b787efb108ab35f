package org.jalrenor.access.user;

/**
 * Whether a login needs MFA, and if so, whether the user must enroll first or verify.
 */
public enum UserMFAStatus {
    NONE, // no MFA required
    ENROLL, // MFA is required against non-enrolled user
    VERIFY // MFA is required against enrolled user
}
