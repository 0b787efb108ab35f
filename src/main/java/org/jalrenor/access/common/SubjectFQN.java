package org.jalrenor.access.common;

import com.google.common.base.Strings;

import jakarta.annotation.Nonnull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Subject in the form of {@link ServiceId} [+ {@code /name1/name2/...} ]
 */
public class SubjectFQN {
    public static final String USERS_NAME_PART = "users";

    private final ServiceId serviceId;
    private final List<String> nameParts;

    public SubjectFQN(@Nonnull ServiceId serviceId, String... nameParts) {
        this.serviceId = Objects.requireNonNull(serviceId, "Service ID is required");
        // Defensive copy, exposed as an unmodifiable list
        this.nameParts = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(nameParts)));
    }

    @Nonnull
    public ServiceId getServiceId() {
        return this.serviceId;
    }

    @Nonnull
    public List<String> getNameParts() {
        return this.nameParts;
    }

    /**
     * Getting the formatted name:
     * {@code <service-id>[/<name-part>/<name-part>...]}. For example: svcId, svcId/users/joe.user.
     *
     * @return the formatted name
     */
    @Nonnull
    public String getFormattedName() {
        final StringBuilder sb = new StringBuilder(serviceId.getFormattedName());
        if (!nameParts.isEmpty()) {
            sb.append("/").append(String.join("/", nameParts));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return this.getFormattedName();
    }

    /**
     * Instantiating a {@link SubjectFQN} from fully qualified name.
     * For example: "userSvcId/users/user.one" will become {@code new SubjectFQN(ServiceId.fromFormattedName("userSvcId"), "users", "user.one")}
     *
     * @param fqName name to parse
     * @return a new instance created from the given name string
     */
    @Nonnull
    public static SubjectFQN fromFullyQualifiedName(@Nonnull final String fqName) {
        final String[] parts = fqName.split("/");
        ServiceId serviceId = ServiceId.fromFormattedName(parts[0]);
        String[] nameParts = Arrays.copyOfRange(parts, 1, parts.length);
        return new SubjectFQN(serviceId, nameParts);
    }

    /**
     * Verifies that the given token subject is a user token
     *
     * @return {@code true} if user token
     */
    public static boolean isUserTokenSubject(final String subject) {
        return tryExtractUsername(subject).isPresent();
    }

    /**
     * Trim and lower the case of the username subject
     *
     * @param tokenSubject token subject
     * @return trimmed and lowercase username if present
     */
    @Nonnull
    public static Optional<String> trimAndLowerUsername(@Nonnull final String tokenSubject) {
        if (StringUtils.isBlank(tokenSubject)) {
            return Optional.empty();
        }
        final String[] parts = tokenSubject.split("users/");
        if (parts.length == 2) {
            final String extractedUsername = parts[1].trim().toLowerCase();
            if (StringUtils.isBlank(extractedUsername) || parts[1].contains("/")) {
                return Optional.empty();
            }
            final String trimmedLoweredUsername = parts[0] + "users/" + extractedUsername;
            return Optional.of(trimmedLoweredUsername);
        }
        return Optional.of(tokenSubject.trim().toLowerCase());
    }

    /**
     * Extract the username from a `user-tokens' token `subject` part
     *
     * @param subject jwt token subject
     * @return extracted username - trimmed and lowercase
     * @throws IllegalArgumentException if this is not a `user-token` token
     */
    @Nonnull
    public static String extractUsername(@Nonnull final String subject) {
        if (StringUtils.isBlank(subject)) {
            throw new IllegalArgumentException("Unexpected subject (empty token subject)");
        }
        final String[] parts = subject.split("users/");
        if (parts.length == 2 && !parts[1].contains("/")) {
            final String trimmedLoweredUsername = parts[1].trim().toLowerCase();
            if (StringUtils.isBlank(trimmedLoweredUsername)) {
                throw new IllegalArgumentException("Unexpected subject (not a user token): " + subject);
            }
            return trimmedLoweredUsername;
        } else {
            throw new IllegalArgumentException("Unexpected subject (not a user token): " + subject);
        }
    }

    /**
     * Same as {@link SubjectFQN#extractUsername(String)} but don't throw exception when username cannot be extracted, return {@link Optional#empty()} instead
     *
     * @param subject token subject
     * @return {@link Optional<String>} for present or empty
     */
    public static Optional<String> tryExtractUsername(String subject) {
        try {
            String username = SubjectFQN.extractUsername(subject);
            return (Strings.isNullOrEmpty(username)) ? Optional.empty() : Optional.of(username);
        } catch(IllegalArgumentException e) {
            return Optional.empty();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SubjectFQN that = (SubjectFQN) o;
        return this.getFormattedName().equals(that.getFormattedName());
    }

    @Override
    public int hashCode() {
        return this.getFormattedName().hashCode();
    }
}
