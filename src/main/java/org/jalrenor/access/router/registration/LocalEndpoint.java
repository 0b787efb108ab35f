package org.jalrenor.access.router.registration;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

/**
 * A routable endpoint published by the service.
 *
 */
@Value
@Builder
@AllArgsConstructor
public class LocalEndpoint {
    /**
     * Port of the endpoint.
     */
    int port;

    /**
     * Protocol to use with the port for routing.
     */
    EndpointProtocol protocol;

    /**
     * List of paths routed to the port.
     */
    List<RoutePath> routePaths;
}
