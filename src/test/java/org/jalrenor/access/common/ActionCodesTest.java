/*
 * Checks how action and resource-type enums map to codes. The v2 actions are bit flags that
 * combine into a long mask and can be read back from it. The older Action and ResourceType enums
 * are written to and read from JSON by Jackson as short code strings.
 */
package org.jalrenor.access.common;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.testng.Assert;
import org.testng.annotations.Test;

public class ActionCodesTest {

    @Test
    public void v2ActionBitMasks() {
        org.jalrenor.access.common.v2.Action read = org.jalrenor.access.common.v2.Action.READ;
        org.jalrenor.access.common.v2.Action delete = org.jalrenor.access.common.v2.Action.DELETE;
        org.jalrenor.access.common.v2.Action scan = org.jalrenor.access.common.v2.Action.SCAN;
        // OR-ing three single-action values gives a mask holding just their bits; maskValueOf
        // returns the matching actions, here in the order read, delete, scan.
        long mask = read.getActionValue() | delete.getActionValue() | scan.getActionValue();
        Assert.assertEquals(org.jalrenor.access.common.v2.Action.maskValueOf(mask), List.of(read, delete, scan));
        Assert.assertEquals(org.jalrenor.access.common.v2.Action.exactValueOf(delete.getActionValue()), Optional.of(delete));
        // exactValueOf only answers for a value equal to one action's value, so the combined mask
        // gives empty.
        Assert.assertEquals(org.jalrenor.access.common.v2.Action.exactValueOf(mask), Optional.empty());
        // The admin mask is 127, the seven low bits set, and decoding 127 gives all of values() in
        // declaration order.
        Assert.assertEquals(org.jalrenor.access.common.v2.Action.adminActionsMask(), 127L);
        Assert.assertEquals(org.jalrenor.access.common.v2.Action.maskValueOf(127L),
                Arrays.asList(org.jalrenor.access.common.v2.Action.values()));
        // The scope action code "s" maps to SCAN.
        Assert.assertEquals(PermissionScopeAction.fromCode("s"), PermissionScopeAction.SCAN);
    }

    @Test
    public void actionAndResourceTypeJsonUseTheirCodes() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // Jackson writes and reads Action by its short code rather than by its constant name.
        Assert.assertEquals(mapper.writeValueAsString(Action.MANAGE_XRAY_MD), "\"mxm\"");
        Assert.assertEquals(mapper.readValue("\"mxm\"", Action.class), Action.MANAGE_XRAY_MD);
        Assert.assertEquals(mapper.writeValueAsString(ResourceType.RELEASE_BUNDLE), "\"release_bundle\"");
        Assert.assertEquals(mapper.readValue("\"release_bundle\"", ResourceType.class), ResourceType.RELEASE_BUNDLE);
        // Because reading goes by code, the constant name READ is not accepted and gives
        // JsonMappingException.
        Assert.expectThrows(JsonMappingException.class, () -> mapper.readValue("\"READ\"", Action.class));
    }
}
