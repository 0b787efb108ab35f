/*
 * Classifies an access token as a reference token, a JWT, or not valid.
 */
package org.jalrenor.access.token;

public enum AccessTokenType {
    REFERENCE_TOKEN, JWT_ACCESS_TOKEN, NOT_VALID_TOKEN
}
