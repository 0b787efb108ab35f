package org.jalrenor.access.util;

import jakarta.annotation.Nonnull;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * The class is abstract with a private constructor, so it can be neither instantiated nor
 * subclassed.
 */
public abstract class EnumUtils {
    private EnumUtils() {
    }

    /**
     * Get an enum value from it value.
     *
     * @param values the enum values to get its value
     * @param value  the value to get the enum value of
     * @param getValue the value extractor
     * @param <T>    enum type
     * @param <V>    value type
     * @return the enum value
     * @throws IllegalArgumentException Throws if {@code value} is not found in {@code values}
     */
    @Nonnull
    public static <T extends Enum, V> T fromValue(T[] values, V value, Function<T, V> getValue) {
        // The message includes the searched value, so an unknown value v reads "Unknown value: v".
        return fromValue(values, value, getValue, () -> new IllegalArgumentException("Unknown value: " + value));
    }

    /**
     * Get an enum value from it value.
     *
     * @param values the enum values to get its value
     * @param value  the value to get the enum value of
     * @param getValue the value extractor
     * @param exceptionSupplier supplies an exception to throw if no enum value exists whose value is {@code value}
     * @param <T>    enum type
     * @param <V>    value type
     * @return the enum value
     * @throws RuntimeException Throws exception (supplied by {@code exceptionSupplier}) if {@code value} is not found in {@code values}
     */
    @Nonnull
    public static <T extends Enum, V> T fromValue(
            T[] values,
            V value,
            Function<T, V> getValue,
            Supplier<? extends RuntimeException> exceptionSupplier
    ) {
        // The first match wins when several constants share a value. A null value never matches
        // and throws. A null returned by getValue throws NullPointerException.
        return Stream.of(values).filter(v -> getValue.apply(v).equals(value)).findFirst().orElseThrow(exceptionSupplier);
    }

    /**
     * Asserts that all enum values have distinct inner values (obtained using the {@code getValue} lambda).
     * Throws an exception if two or more enum values share the same inner value.
     *
     * @param values   enum values
     * @param getValue the inner getter method to assert distinctness on
     * @param <T>      enum type
     * @param <V>      value type
     */
    public static <T extends Enum, V> void assertDistinctValues(T[] values, Function<T, V> getValue) {
        // Distinctness uses equals and hashCode of the extracted values. An empty array always
        // passes.
        long distinctSignatureCount = Stream.of(values).map(getValue).distinct().count();
        if (values.length != distinctSignatureCount) {
            throw new IllegalStateException("BUG: There are enum values sharing the same inner value!!");
        }
    }

    /**
     * Asserts that all enum values have names conforming to a simple naming convention.
     * For example, if enum values are always implemented with an inner {@code value} field equal to their names uppercased,
     * assert it using {@code () -> name.toUpperCase()}
     *
     * @param values             enum values
     * @param expectedName       the naming convention as a function, potentially using the enum value's inner value
     * @param namingConventionDescription  a description of the naming convention
     * @param <T>                enum type
     */
    public static <T extends Enum> void assertNamingConvention(
            T[] values,
            Function<T, String> expectedName,
            String namingConventionDescription
    ) {
        // Each pair holds the actual name at index 0 and the expected name at index 1. Only the
        // first mismatch is reported.
        Optional<String[]> namingIssue = Stream.of(values)
                .map((T v) -> new String[]{v.name(), expectedName.apply(v)})
                .filter(naming -> !naming[0].equals(naming[1]))
                .findFirst();
        if (namingIssue.isPresent()) {
            throw new IllegalStateException(
                    "BUG: Naming convention not implemented: " + namingConventionDescription + "\n" +
                    "Enum Value Name: " + namingIssue.get()[0] + ", Expected Name: " + namingIssue.get()[1]
            );
        }
    }

    /**
     * Checks every constant against rule and fails on the first one that does not pass. An empty
     * array always passes.
     */
    public static <T extends Enum> void assertRuleApplies(
            T[] values,
            String ruleName,
            Predicate<T> rule,
            String ruleExplanation
    ) {
        // The failing constant appears in the message through its toString.
        Optional<T> issue = Stream.of(values).filter(v -> !rule.test(v)).findFirst();
        if (issue.isPresent()) {
            throw new IllegalStateException(
                    "BUG: Rule '" + ruleName + "' failed by enum value '" + issue.get() + "': " + ruleExplanation
            );
        }
    }
}
