package org.jalrenor.access.router.registration;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

/**
 * A path routed to the port of a {@link LocalEndpoint}.
 *
 */
@Value
@Builder
@AllArgsConstructor
public class RoutePath {
    String path;
}
