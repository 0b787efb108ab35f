/*
 * Stand-in for the maker's common library (not served by any registry): a classpath resource as a
 * file.
 */
package org.jalrenor.common;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static File getResourceAsFile(String classpathPath) {
        URL url = ResourceUtils.class.getResource(classpathPath);
        if (url == null) {
            throw new IllegalArgumentException("Resource not found: " + classpathPath);
        }
        try {
            return new File(url.toURI());
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Resource is not a file: " + classpathPath, e);
        }
    }
}
