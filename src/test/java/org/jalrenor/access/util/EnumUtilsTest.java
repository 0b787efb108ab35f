/*
 * Tests EnumUtils against two private enums: GoodEnum, with a distinct string per constant, and
 * BadEnum, where two constants share "v_2". assertDistinctValues must accept the first enum and
 * throw for the second. fromValue must map strings back to constants, fail with
 * IllegalArgumentException on an unknown string, or throw an exception the caller supplies. supply
 * and func wrap the data provider's arguments so they print with readable names.
 */
package org.jalrenor.access.util;

import java.util.function.Function;
import java.util.function.Supplier;

import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class EnumUtilsTest {
    @Test
    public void testAssertDistinctValuesGoodEnum() throws Exception {
        EnumUtils.assertDistinctValues(GoodEnum.values(), GoodEnum::getValue);
    }

    /**
     * The message pattern is matched as a regex against the whole message; it holds no regex
     * metacharacters, so it matches literally.
     */
    @Test(expectedExceptions = IllegalStateException.class, expectedExceptionsMessageRegExp = "BUG: There are enum values sharing the same inner " +
            "value!!")
    public void testAssertDistinctValuesBadEnum() throws Exception {
        EnumUtils.assertDistinctValues(BadEnum.values(), BadEnum::getValue);
    }

    @Test(dataProvider = "provideFromValue")
    public <T extends Enum> void testFromValue(Supplier<T[]> values, String value, Function<T, String> getValue, T expected) throws Exception {
        Assert.assertEquals(EnumUtils.fromValue(values.get(), value, getValue), expected);
    }

    @DataProvider
    public static Object[][] provideFromValue() {
        // For BadEnum, "v_2" is expected to resolve to v2, the first declared constant with that
        // value, even though v3 shares it; no row asks for v3.
        return new Object[][]{
                {supply(GoodEnum.values(), "GoodEnum.values()"), "v1", func(GoodEnum::getValue, "GoodEnum::getValue"), GoodEnum.v1},
                {supply(GoodEnum.values(), "GoodEnum.values()"), "v2", func(GoodEnum::getValue, "GoodEnum::getValue"), GoodEnum.v2},
                {supply(GoodEnum.values(), "GoodEnum.values()"), "v3", func(GoodEnum::getValue, "GoodEnum::getValue"), GoodEnum.v3},
                {supply(GoodEnum.values(), "GoodEnum.values()"), "v4", func(GoodEnum::getValue, "GoodEnum::getValue"), GoodEnum.v4},

                {supply(BadEnum.values(), "BadEnum.values()"), "v_1", func(BadEnum::getValue, "BadEnum::getValue"), BadEnum.v1},
                {supply(BadEnum.values(), "BadEnum.values()"), "v_2", func(BadEnum::getValue, "BadEnum::getValue"), BadEnum.v2},
                {supply(BadEnum.values(), "BadEnum.values()"), "v_4", func(BadEnum::getValue, "BadEnum::getValue"), BadEnum.v4},
        };
    }

    @Test(expectedExceptions = IllegalArgumentException.class, expectedExceptionsMessageRegExp = "Unknown value: foo")
    public void testFromNonExistingValue() throws Exception {
        EnumUtils.fromValue(GoodEnum.values(), "foo", GoodEnum::getValue);
    }

    @Test(expectedExceptions = MyRuntimeException.class)
    public void testFromNonExistingValueCustomException() throws Exception {
        // MyRuntimeException has only the implicit no-argument constructor, so this reference is a
        // no-argument factory for the exception that fromValue is expected to throw for "foo".
        EnumUtils.fromValue(GoodEnum.values(), "foo", GoodEnum::getValue, MyRuntimeException::new);
    }

    private static class MyRuntimeException extends RuntimeException {
    }

    /**
     * Returns the same array on every call and overrides toString with the given name, so a row
     * shows as "GoodEnum.values()" in test output instead of an anonymous class name.
     */
    private static <T> Supplier<T[]> supply(T[] values, String name) {
        return new Supplier<T[]>() {
            @Override
            public T[] get() {
                return values;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    /**
     * Delegates apply to the wrapped function unchanged; only toString differs, which gives the
     * same readable output as supply.
     */
    private static <T, V> Function<T, V> func(Function<T, V> func, String name) {
        return new Function<T, V>() {
            @Override
            public V apply(T t) {
                return func.apply(t);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    private enum GoodEnum {
        v1("v1"), v2("v2"), v3("v3"), v4("v4");

        private final String value;

        GoodEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private enum BadEnum {
        /**
         * v2 and v3 both carry "v_2", which is the duplicate assertDistinctValues must detect.
         */
        v1("v_1"), v2("v_2"), v3("v_2"), v4("v_4");

        private final String value;

        BadEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
