package org.jalrenor.access.token;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public interface JwtAccessToken extends JwtToken {

    /**
     * Matches printable ASCII except backslash, plus Unicode letters under (?U). Space and double
     * quote are in the class, so one token may hold spaces.
     */
    String SCOPE_TOKEN_REGEX = "(?U)[!#-\\[\\]-~ \"\\p{L}]+";
    Pattern SCOPE_TOKEN_PATTERN = Pattern.compile(SCOPE_TOKEN_REGEX);
    String SCOPE_DELIMITER = " ";
    /**
     * The token class already includes space, so this accepts the same strings as
     * SCOPE_TOKEN_PATTERN applied to the whole scope.
     */
    Pattern SCOPE_PATTERN = Pattern.compile(SCOPE_TOKEN_REGEX + "( " + SCOPE_TOKEN_REGEX + ")*");

    /**
     * @return list of audience descriptors (see {@link org.jalrenor.access.common.Audience})
     * in token's audience claim (aud).
     */
    @Nonnull
    List<String> getAudience();

    /**
     * @return list of scope strings in token's scope claim (scp) split by blank char.
     */
    @Nonnull
    List<String> getScope();

    /**
     * @return value of token's extension claim (ext).
     */
    @Nullable
    String getExtension();

    /**
     * An empty scope list always yields false.
     */
    default boolean hasScopeMatching(Predicate<String> stringPredicate) {
        return getScope().stream().anyMatch(stringPredicate);
    }

    /**
     * Null or empty input fails, and so does the first token that fails the pattern. It throws
     * IllegalArgumentException, not TokenScopeException, and returns the same list.
     */
    static List<String> requireValidScopeFormat(List<String> scope) {
        if (scope == null || scope.isEmpty()) {
            throw new IllegalArgumentException("scope is required");
        }
        scope.stream()
                .filter(token -> !SCOPE_TOKEN_PATTERN.matcher(token).matches())
                .findFirst()
                .ifPresent(token -> {
                    throw new IllegalArgumentException("Illegal scope token: " + token);
                });
        return scope;
    }

}
