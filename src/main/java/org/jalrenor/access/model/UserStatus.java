package org.jalrenor.access.model;

import jakarta.annotation.Nonnull;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jalrenor.common.config.diff.GenerateDiffFunction;

/**
 * Represents the user status.
 */
@GenerateDiffFunction
public class UserStatus implements CustomEnum {
    /**
     * Must be declared before the constants, because the constructor checks names against this
     * list. Declared later, it would still be null while the constants are built, and class
     * initialization would fail with NullPointerException.
     */
    private static final List<String> PREDEFINED_STATUSES_NAMES = Arrays.asList("enabled", "disabled", "locked", "invited");
    /**
     * Enabled user status.
     */
    public static final UserStatus ENABLED = new UserStatus("enabled");
    /**
     * Disabled user status.
     */
    public static final UserStatus DISABLED = new UserStatus("disabled");
    /**
     * Locked user status.
     */
    public static final UserStatus LOCKED = new UserStatus("locked");
    /**
     * Invited user status.
     */
    public static final UserStatus INVITED = new UserStatus("invited");

    private static final List<UserStatus> PREDEFINED_STATUSES = Arrays.asList(ENABLED, DISABLED, LOCKED, INVITED);

    private static final Map<String, UserStatus> STATUSES =
            Collections.unmodifiableMap(PREDEFINED_STATUSES.stream().collect(Collectors.toMap(UserStatus::getName, Function.identity())));

    private final String name;

    private UserStatus(String name) {
        // The check runs on the name as given and is case-sensitive, so only the four lower-case
        // names pass. For those names, toLowerCase changes nothing.
        this.name = requirePredefined(name, "Unknown user status value: " + name).toLowerCase();
    }

    /**
     * Returns the name of the user status.
     *
     * @return the name of the user status
     */
    @Override
    @Nonnull
    public String getName() {
        return name;
    }

    /**
     * Returns the user status with the given value.
     *
     * @param name the user status value
     * @return the user status with the given value
     * @throws IllegalArgumentException if the given value is not a valid user status value
     */
    @Nonnull
    public static UserStatus valueOf(@Nonnull String name) {
        final UserStatus status = STATUSES.get(name.toLowerCase());
        if (status == null) {
            throw new IllegalArgumentException("Unknown user status value: " + name);
        }
        return status;
    }

    /**
     * Returns the user status with the given value.
     *
     * @param name the user status value
     * @param defaultStatus the default user status to return if the given value is not a valid user status value
     * @return the user status with the given value
     */
    public static UserStatus valueOfOrDefault(@Nonnull String name, UserStatus defaultStatus) {
        // An unknown name returns defaultStatus, which may be null. A null name still throws
        // NullPointerException.
        final UserStatus status = STATUSES.get(name.toLowerCase());
        if (status == null) {
            return defaultStatus;
        }
        return status;
    }

    /**
     * Returns the list of predefined user statuses.
     *
     * @return the list of predefined user statuses
     */
    public static @Nonnull Collection<UserStatus> predefinedStatuses() {
        return PREDEFINED_STATUSES;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserStatus that = (UserStatus) o;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    /**
     * Called from the constructor, but it reads only the static list, so it does not depend on the
     * state of the object being built.
     */
    private String requirePredefined(String name, String message) {
        if (!PREDEFINED_STATUSES_NAMES.contains(name)) {
         throw new IllegalArgumentException(message);
        }
        return name;
    }
}
