/*
 * Stand-in for the maker's common library (not served by any registry): argument checks that
 * return their argument or throw IllegalArgumentException with the given message.
 */
package org.jalrenor.common;

import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public final class ArgUtils {

    private ArgUtils() {
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static String requireNonBlank(String value, String message) {
        if (StringUtils.isBlank(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static <T> T requireSatisfies(T value, Predicate<T> condition, String message) {
        if (value == null || !condition.test(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static String requireMatches(String value, Pattern pattern, String message) {
        if (value == null || !pattern.matcher(value).matches()) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
