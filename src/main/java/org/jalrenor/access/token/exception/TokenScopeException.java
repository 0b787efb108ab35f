package org.jalrenor.access.token.exception;

import jakarta.annotation.Nonnull;

/**
 * Thrown when scope is not in the expected format.
 */
public class TokenScopeException extends RuntimeException {
    /**
     * The exception is unchecked, so throws clauses naming it are documentation only. The message
     * must be non-null.
     */
    public TokenScopeException(@Nonnull String cause) {
        super(cause);
    }
}
