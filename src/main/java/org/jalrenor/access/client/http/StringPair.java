package org.jalrenor.access.client.http;

import lombok.Value;

/**
 * A name and value, as RestRequest keeps its query parameters and headers.
 */
@Value
public class StringPair {
    String name;
    String value;
}
