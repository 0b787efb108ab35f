/*
 * Tests JoinKeyUtils key handling: getKeyId turns a hex key into a six-character id, and
 * getSigningKey hex-decodes a key and pads it to a multiple of 32 bytes. getExpectedSigningKey
 * recomputes that padding on its own, and the data provider feeds keys of several lengths through
 * both so their results can be compared.
 */
package org.jalrenor.access.util;

import java.util.Arrays;

import javax.annotation.Nonnull;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class JoinKeyUtilsTest {

    @Test
    public void testGetKeyIdError() {
        // Null input must fail with NullPointerException, and the non-hex input "zzzz" with
        // IllegalArgumentException.
        Assert.expectThrows(NullPointerException.class, () -> JoinKeyUtils.getKeyId(null));
        Assert.expectThrows(IllegalArgumentException.class, () -> JoinKeyUtils.getKeyId("zzzz"));
    }

    @Test
    public void testGetKeyId() {
        // The empty string counts as valid hex and still yields an id.
        String keyId = JoinKeyUtils.getKeyId("");
        Assert.assertEquals(keyId, "e3b0c4");
        keyId = JoinKeyUtils.getKeyId("3b883cc0149f5491a6564e194bbb3559");
        Assert.assertEquals(keyId, "0d6d1f");
    }

    @DataProvider
    public static Object[][] provideGetSigningKey() throws DecoderException {
        // These keys decode to 2, 32, 64 and 65 bytes: one short key, one exact block, one
        // multiple of the block and one byte over.
        String shortKey = "abcd";
        String standardKey = StringUtils.repeat("abcd", 16);
        String longKeyInBlockSize = StringUtils.repeat("abcd", 32);
        String longKeyNotBlockSize = StringUtils.repeat("abcd", 32) + "ab";

        return new Object[][]{
                {"", getExpectedSigningKey("")},
                {shortKey, getExpectedSigningKey(shortKey)},
                {standardKey, getExpectedSigningKey(standardKey)},
                {longKeyInBlockSize, getExpectedSigningKey(longKeyInBlockSize)},
                {longKeyNotBlockSize, getExpectedSigningKey(longKeyNotBlockSize)}
        };
    }

    /**
     * The '.' in the message regex matches any character, including the literal period.
     */
    @Test(expectedExceptions = IllegalArgumentException.class, expectedExceptionsMessageRegExp = "Could not decode null.")
    public void testGetSigningKeyNullKeyError() {
        JoinKeyUtils.getSigningKey(null);
    }

    @Test(expectedExceptions = IllegalArgumentException.class, expectedExceptionsMessageRegExp = "Failed decoding hex str.")
    public void testGetSigningKeyInvalidKeyError() {
        JoinKeyUtils.getSigningKey("zzzz");
    }

    @Test(dataProvider = "provideGetSigningKey")
    public void testGetSigningKey(String hexEncodedKey, byte[] expectedSigningKey) {
        byte[] signingKey = JoinKeyUtils.getSigningKey(hexEncodedKey);
        // TestNG compares byte arrays element by element, so the padding contents are checked and
        // not just the length.
        Assert.assertEquals(signingKey, expectedSigningKey);
    }

    @Nonnull
    private static byte[] getExpectedSigningKey(@Nonnull String hexEncodedKey) throws DecoderException {
        byte[] decodedKey = Hex.decodeHex(hexEncodedKey.toCharArray());
        // The pad fills up to the next multiple of 32: 2 bytes get 30, 65 bytes get 31, and 32 or
        // 64 bytes get 0. An empty key is special-cased to a full 32-byte block, since the formula
        // alone would give 0.
        int expectedPadLength = hexEncodedKey.length() == 0 ? 32 : (32 - (decodedKey.length % 32)) % 32;
        byte[] expectedSigningKey = new byte[decodedKey.length + expectedPadLength];
        System.arraycopy(decodedKey, 0, expectedSigningKey, 0, decodedKey.length);
        byte[] expectedPadding = new byte[expectedPadLength];
        // Each pad byte holds the pad length itself, so "abcd" expects 0xAB, 0xCD and then thirty
        // bytes of value 30.
        Arrays.fill(expectedPadding, (byte) expectedPadLength);
        System.arraycopy(expectedPadding, 0, expectedSigningKey, decodedKey.length, expectedPadding.length);
        return expectedSigningKey;
    }
}
