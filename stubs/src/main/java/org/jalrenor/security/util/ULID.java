/*
 * Stand-in for the maker's security library (not served by any registry): a new ULID, handed on
 * to ulid-creator.
 */
package org.jalrenor.security.util;

import com.github.f4b6a3.ulid.UlidCreator;

public final class ULID {

    private ULID() {
    }

    public static String random() {
        return UlidCreator.getUlid().toString();
    }
}
