package org.jalrenor.access.common.v2;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.jalrenor.access.util.EnumUtils;

public enum Action {

    READ(1, Codes.READ),
    WRITE(1 << 1, Codes.WRITE),
    DELETE(1 << 2, Codes.DELETE),
    MANAGE(1 << 3, Codes.MANAGE),
    ANNOTATE(1 << 4, Codes.ANNOTATE),
    EXECUTE(1 << 5, Codes.EXECUTE),
    SCAN(1 << 6, Codes.SCAN);

    public static final Set<Action> ALL_ACTIONS = Set.of(Action.values());

    private final long actionValue;
    private final String code;

    Action(long actionValue, String code) {
        this.actionValue = actionValue;
        this.code = code;
    }

    public long getActionValue() {
        return actionValue;
    }

    /**
     * Find the action which has the exact value of the given value
     *
     * @param value evaluated value
     * @return an action which has the same value, otherwise an empty result
     */
    public static Optional<Action> exactValueOf(long value) {
        return Arrays.stream(Action.values())
                .filter(a -> a.getActionValue() == value)
                .findFirst();
    }

    public String getCode() {
        return code;
    }

    public static Action fromCode(String code) {
        return EnumUtils.fromValue(Action.values(), code, Action::getCode);
    }

    /**
     * Given the value (bit mask), it will apply this mask on all available values and see if they're matching, returning the ones who are.
     * @param value the bit mask value
     * @return all the matching actions
     */
    public static List<Action> maskValueOf(long value) {
        return Arrays.stream(Action.values())
                .filter(a -> (a.getActionValue() & value) != 0)
                .toList();
    }

    /**
     * Calculate the actions mask which represents all of them
     *
     * @return all the actions that the system defines.
     */
    public static long adminActionsMask() {
        return Arrays.stream(Action.values())
                .mapToLong(Action::getActionValue)
                .reduce((left, right) -> left | right)
                .getAsLong();
    }

    static {
        // Fail class initialization if one of the assertions does not hold
        EnumUtils.assertDistinctValues(Action.values(), Action::getCode);
        EnumUtils.assertRuleApplies(Action.values(),
                "code is one char",
                v -> v.code != null && v.code.length() == 1,
                "STOP! One of the enum values have a code which is not according the convention. This is probably a mistake, please fix it A.S.A.P."
        );

        // We have now 7 actions, if we add a new one, we need to approve it
        //noinspection ConstantConditions
        if (values().length != 7) {
            throw new IllegalStateException("STOP! Did you just add a new action??? Who approved it? This is probably just a naive mistake, please revert it A.S.A.P.");
        }
    }

    /**
     * Defining the actions' codes as consts
     */
    public static final class Codes {
        public static final String READ = "r";
        public static final String WRITE = "w";
        public static final String DELETE = "d";
        public static final String ANNOTATE = "a";
        public static final String MANAGE = "m";
        public static final String EXECUTE = "x";
        public static final String SCAN = "s";

        private Codes() {
            // Cannot instantiate
        }
    }
}
