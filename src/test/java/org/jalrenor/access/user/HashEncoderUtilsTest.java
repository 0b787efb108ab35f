/*
 * Pins the string layout of HashEncoderUtils: md5 joins its name, rounds, salt and hash with '$',
 * while bcrypt and scrypt only prefix their name and '$' to the given hash.
 */
package org.jalrenor.access.user;

import org.testng.Assert;
import org.testng.annotations.Test;

public class HashEncoderUtilsTest {
    @Test
    public void testMd5() throws Exception {
        // The arguments go hash, salt, rounds, but the output puts rounds before salt.
        String result = HashEncoderUtils.md5("hash!", "salt", 5);
        Assert.assertEquals(result, "md5$5$salt$hash!");
    }

    @Test
    public void testBcrypt() throws Exception {
        String hash = "$type$salt$hash!";
        String result = HashEncoderUtils.bcrypt(hash);
        Assert.assertEquals(result, "bcrypt" + "$" + hash);
    }

    @Test
    public void testScrypt() throws Exception {
        String hash = "$type$salt$hash!";
        String result = HashEncoderUtils.scrypt(hash);
        Assert.assertEquals(result, "scrypt" + "$" + hash);
    }
}
