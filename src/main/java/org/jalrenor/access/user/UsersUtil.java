package org.jalrenor.access.user;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.jalrenor.access.util.EnumUtils;

public final class UsersUtil {
    private UsersUtil() {
    }

    /**
     * contains and fromName match constant names exactly, so renaming a constant changes which
     * property strings are recognized.
     */
    public enum BuiltInUserProperty {
        artifactory_admin(false),
        policy_manager(false),
        watch_manager(false),
        reports_manager(false),
        private_key(true),
        public_key(true),
        gen_password_key(true),
        updatable_profile(false),
        disabled_password(false),
        policy_viewer(false);

        /**
         * Only private_key, public_key and gen_password_key are marked sensitive.
         */
        public final boolean sensitive;

        BuiltInUserProperty(boolean sensitive) {
            this.sensitive = sensitive;
        }

        /**
         * Case-sensitive; a null value matches nothing and returns false.
         */
        public static boolean contains(String value) {
            return Arrays.stream(values()).anyMatch(property -> property.name().equals(value));
        }

        public static BuiltInUserProperty fromName(String name) {
            return EnumUtils.fromValue(BuiltInUserProperty.values(), name, Enum::name);
        }

        public boolean isSensitive() {
            return sensitive;
        }
    }

    /**
     *
     * @param username username to trim and lowercase
     * @return A lower case and trimmed string or null if given null
     */
    public static String lowerTrimUsername(String username) {
        if (username == null) {
            return null;
        }
        // Locale.ROOT keeps the result independent of the default locale, where rules such as
        // Turkish dotless i would change the output.
        return username.trim().toLowerCase(Locale.ROOT);
    }

    /**
     *
     * @param usernames usernames to trim and lowercase (and remove duplications)
     * @return distinct and lower case and trimmed string collection or null if given null
     */
    public static Set<String> lowerTrimUsernames(Collection<String> usernames) {
        if (usernames == null) {
            return null;
        }
        // distinct runs before normalizing, so it drops only exact repeats; the set collector then
        // merges variants, e.g. ["Bob", " bob "] gives {"bob"}. A null element maps to null.
        return usernames.stream().distinct().map(UsersUtil::lowerTrimUsername).collect(Collectors.toSet());
    }

}
