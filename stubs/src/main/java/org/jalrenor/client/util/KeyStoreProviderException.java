/*
 * Stand-in for the maker's client library (not served by any registry): a key store that can't be
 * used.
 */
package org.jalrenor.client.util;

public class KeyStoreProviderException extends Exception {
    public KeyStoreProviderException(String message, Throwable cause) {
        super(message, cause);
    }
}
