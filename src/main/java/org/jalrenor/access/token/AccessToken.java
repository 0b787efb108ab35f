package org.jalrenor.access.token;

/**
 * An access token in its string form.
 */
public interface AccessToken {
    String getTokenValue();
}
