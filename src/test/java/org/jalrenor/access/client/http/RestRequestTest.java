/*
 * Checks that a RestRequest built from a builder keeps its headers, query parameters and body when
 * the builder is changed and built again, and that repeated headers are all kept in the order they
 * were added.
 */
package org.jalrenor.access.client.http;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.testng.Assert;
import org.testng.annotations.Test;

public class RestRequestTest {

    @Test
    public void builtRequestKeepsWhatItHadWhenTheBuilderChanges() {
        // Two Accept headers are added on purpose: the expected header list holds both pairs in
        // order, so headers form a list and are not keyed by name.
        RestRequest.Builder builder = RestRequest.post("/api/v1/tokens")
                .header("Accept", "a")
                .header("Accept", "b")
                .queryParam("refresh", "true")
                .body("hi", null);
        RestRequest first = builder.build();
        // The builder is changed after the first build; the first request must stay as it was,
        // while the second shows that the builder did take the third header and the new body.
        builder.header("X-Trace", "1").body("other", StandardCharsets.UTF_8);
        RestRequest second = builder.build();

        Assert.assertEquals(first.getMethod(), "POST");
        Assert.assertEquals(first.getHeaders(), List.of(new StringPair("Accept", "a"), new StringPair("Accept", "b")));
        Assert.assertEquals(first.getQueryParams(), List.of(new StringPair("refresh", "true")));
        Assert.assertEquals(new String(first.getBody(), StandardCharsets.UTF_8), "hi");
        // No socket timeout was set, and it reads back as 0 rather than null.
        Assert.assertEquals(first.getSocketTimeout(), Integer.valueOf(0));
        Assert.assertEquals(second.getHeaders().size(), 3);
        Assert.assertEquals(new String(second.getBody(), StandardCharsets.UTF_8), "other");
        Assert.expectThrows(NullPointerException.class, () -> RestRequest.get(null));
    }
}
