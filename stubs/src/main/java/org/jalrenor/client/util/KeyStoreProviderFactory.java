/*
 * Stand-in for the maker's client library (not served by any registry): checks that the store's
 * keys open with the password and hands on a provider holding both.
 */
package org.jalrenor.client.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;

public final class KeyStoreProviderFactory {

    private KeyStoreProviderFactory() {
    }

    public static KeyStoreProvider getProvider(KeyStore keyStore, String password) throws KeyStoreProviderException {
        try {
            for (String alias : Collections.list(keyStore.aliases())) {
                if (keyStore.isKeyEntry(alias)) {
                    keyStore.getKey(alias, password.toCharArray());
                }
            }
        } catch (GeneralSecurityException e) {
            throw new KeyStoreProviderException("Key store can't be opened with the given password", e);
        }
        return new KeyStoreProvider(keyStore, password);
    }
}
