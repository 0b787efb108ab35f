/*
 * Extends the raw-token verification response with an untyped principal object.
 */
package org.jalrenor.access.common.token;

public interface TokenVerifyAuthResponse extends TokenVerifyResponse {

    Object getPrincipal();
}
