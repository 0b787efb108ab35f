package org.jalrenor.access.client.token;

/**
 * Attributes that can be returned with a token verification result.
 */
public enum VerifyResultAttributes {
    /**
     * Key into the attributes map of TokenVerifyResult, holding a string value.
     */
    BINDABLE_APPLICATION_KEY;
}
