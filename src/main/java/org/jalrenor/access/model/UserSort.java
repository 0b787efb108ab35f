package org.jalrenor.access.model;

import jakarta.annotation.Nonnull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.jalrenor.common.config.diff.GenerateDiffFunction;

/**
 * Represents the sort criteria for a list of users.
 */
@GenerateDiffFunction
@Getter
@EqualsAndHashCode
public class UserSort implements CustomEnum {
    /**
     * Sort by user name.
     */
    public static final UserSort USERNAME = new UserSort("username");
    /**
     * Sort by last login time in milliseconds.
     */
    public static final UserSort LAST_LOGIN_MILLIS = new UserSort("lastLoggedIn");

    /**
     * Must stay below the constants, because static fields initialize in order and an earlier list
     * would hold nulls.
     */
    private static final List<UserSort> PREDEFINED_USER_SORTS = Arrays.asList(USERNAME, LAST_LOGIN_MILLIS);

    private static final Map<String, UserSort> USER_SORTS =
            Collections.unmodifiableMap(PREDEFINED_USER_SORTS.stream().collect(Collectors.toMap(UserSort::getName, Function.identity())));

    /**
     * Stored lower-cased, so LAST_LOGIN_MILLIS has the name "lastloggedin". The generated equals
     * and hashCode compare only this field.
     */
    private final String sort;

    private UserSort(String name) {
        sort = name.toLowerCase();
    }

    /**
     * Returns the user sort criteria with the given value.
     *
     * @param name the user sort criteria value
     * @return the user sort criteria with the given value
     * @throws IllegalArgumentException if the given value is not a valid user sort criteria value
     */
    @Nonnull
    public static UserSort valueOf(@Nonnull final String name) {
        // Lookup is case-insensitive: "lastLoggedIn" and "LASTLOGGEDIN" both match. Unlike Realm,
        // an unknown name throws and is not added.
        final UserSort sort = USER_SORTS.get(name.toLowerCase());
        if (sort == null) {
            throw new IllegalArgumentException("Unknown user sort value: " + name);
        }
        return sort;
    }

    /**
     * Returns the name of the user sort criteria.
     *
     * @return the name of the user sort criteria
     */
    @Override
    public String getName() {
        return sort;
    }

    /**
     * Returns the string representation of the user sort criteria.
     *
     * @return the string representation of the user sort criteria
     */
    @Override
    public String toString() {
        return sort;
    }
}
