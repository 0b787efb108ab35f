/*
 * Lombok's @Value and @Builder make this immutable, with getters, equals, hashCode and a builder.
 */
package org.jalrenor.access.server.service.server;

import java.util.List;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class FederationGroupFilters {
    List<String> includePatterns;
    List<String> excludePatterns;
}
