/*
 * Stand-in for the maker's common library (not served by any registry): Ant-style path matching,
 * '*' within one segment and '**' across segments, handed on to Spring's AntPathMatcher.
 */
package org.jalrenor.common;

import org.springframework.util.AntPathMatcher;

public final class PathMatcher {

    private static final AntPathMatcher MATCHER = new AntPathMatcher();

    private PathMatcher() {
    }

    public static boolean matches(String pattern, String value) {
        return MATCHER.match(pattern, value);
    }
}
