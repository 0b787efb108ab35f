/*
 * Stand-in for the maker's client library (not served by any registry): a key store and its
 * password, for the vault client.
 */
package org.jalrenor.client.util;

import java.security.KeyStore;

import lombok.Value;

@Value
public class KeyStoreProvider {
    KeyStore keyStore;
    String password;
}
