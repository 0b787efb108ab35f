/*
 * Adds an inclusive range assertion for longs: a value equal to either bound passes, and failures
 * report the value, the range and an optional message.
 */
package org.jalrenor.access.test;

import org.testng.Assert;

public abstract class MoreAsserts {
    private MoreAsserts() {
    }

    public static void assertBetween(long value, long from, long to) {
        assertBetween(value, from, to, "");
    }

    public static void assertBetween(long value, long from, long to, String message) {
        if (value < from || value > to) {
            Assert.fail("Value " + value + " is not in range [" + from + ".." + to + "]. " + message);
        }
    }
}
