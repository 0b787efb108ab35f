package org.jalrenor.access.router.registration;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

/**
 * Routable endpoint given by a port and a path.
 *
 */
@Value
@Builder
@AllArgsConstructor
public class Endpoint {
    /**
     * Primitive, so a builder that never sets it leaves 0. An unset path stays null.
     */
    int port;
    String path;
}
