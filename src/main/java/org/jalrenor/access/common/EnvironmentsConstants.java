/*
 * Names the environment strings and groups DEV and PROD in an immutable list.
 */
package org.jalrenor.access.common;

import java.util.List;

public final class EnvironmentsConstants {
    public static final String DEV = "DEV";
    /**
     * Aliases DEV, so changing DEV also changes the default.
     */
    public static final String DEFAULT_ENVIRONMENT = DEV;
    public static final String PROD = "PROD";
    public static final List<String> GLOBAL_ENVIRONMENTS = List.of(DEV, PROD);

    private EnvironmentsConstants() {
        // util class
    }
}
