/*
 * Extends the parsed-token verification result with an untyped access principal.
 */
package org.jalrenor.access.common.token;

public interface TokenVerifyAuthResult extends TokenVerifyResult {

    Object getAccessPrincipal();
}
