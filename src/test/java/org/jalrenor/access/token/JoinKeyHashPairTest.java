/*
 * Checks that JoinKeyHashPair turns a hex key into a fixed hash and rejects a key that is not hex
 * with IllegalArgumentException.
 */
package org.jalrenor.access.token;

import org.testng.Assert;
import org.testng.annotations.Test;

public class JoinKeyHashPairTest {

    @Test
    public void hashesAHexKeyAndRefusesAnyOther() {
        Assert.assertEquals(new JoinKeyHashPair("3b883cc0149f5491a6564e194bbb3559").getHash(),
                "3a40ed36d3349ef1e5b618afc78ce4be2d98b6182894b13b9376ebcbbd25beb1");
        Assert.expectThrows(IllegalArgumentException.class, () -> new JoinKeyHashPair("not-a-hex-key"));
    }
}
