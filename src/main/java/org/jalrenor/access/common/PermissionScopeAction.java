package org.jalrenor.access.common;

import jakarta.annotation.Nonnull;

import org.jalrenor.access.util.EnumUtils;

/**
 * An action that be performed as part of a fine-grained permission.
 */
public enum PermissionScopeAction {
    /**
     * Used for reading artifacts.
     */
    READ(Codes.READ),
    /**
     * Used for uploading artifacts or metadata.
     */
    WRITE(Codes.WRITE),
    /**
     * Used for deleting artifacts.
     */
    DELETE(Codes.DELETE),
    /**
     * Used for adding or removing annotations of different kinds (properties, labels, critera, etc.).
     */
    ANNOTATE(Codes.ANNOTATE),
    /**
     * Used for general management of the artifacts in a repository.
     */
    MANAGE(Codes.MANAGE),
    /**
     * Used for executing a task/backup/etc in the context of the repository.
     */
    EXECUTE(Codes.EXECUTE),
    /**
     * Used for scanning with xray.
     */
    SCAN(Codes.SCAN);

    private final String code;

    PermissionScopeAction(@Nonnull String code) {
        this.code = code;
    }

    /**
     * @return The code use for this enum value.
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns the {@link PermissionScopeAction action} of corresponds to the given code, as defined in {@link #code}.
     *
     * @param code The code to lookup the action by.
     * @return The permission scope action's entry that is represented by the provided code.
     */
    public static PermissionScopeAction fromCode(String code) {
        // Matching is on the one-character code, such as "r" for READ, not on the constant name.
        return EnumUtils.fromValue(values(), code, PermissionScopeAction::getCode);
    }

    /**
     * These sit in a nested class because an enum constant's arguments cannot read the enum's own
     * static fields. As compile-time constants they can also serve in annotations and switch
     * labels.
     */
    public static final class Codes {

        /**
         * Each code must be exactly one character and unique across actions; the static block
         * enforces both.
         */
        public static final String READ = "r";
        public static final String WRITE = "w";
        public static final String DELETE = "d";
        public static final String ANNOTATE = "a";
        public static final String MANAGE = "m";
        public static final String EXECUTE = "x";
        public static final String SCAN = "s";

        private Codes() {
            // Utility class
        }
    }

    static {
        // Fail fast if two actions are configured with the same code
        EnumUtils.assertDistinctValues(values(), PermissionScopeAction::getCode);

        // Make sure all code are one char long
        EnumUtils.assertRuleApplies(values(),
                "code is one char",
                v -> v.code != null && v.code.length() == 1,
                "STOP! One of the enum values have a code which is not according the convention. " +
                        "This is probably a mistake, please fix it A.S.A.P.");

        // Runs after all constants exist, during class initialization. A thrown exception there
        // leaves the enum unusable, so any eighth or missing constant fails on first use.
        if (values().length != 7) {
            // Guard against new actions being added
            throw new IllegalStateException("STOP! Did you just add a new action??? " +
                    "Who approved it? This is probably just a naive mistake, please revert it A.S.A.P.");
        }
    }
}
