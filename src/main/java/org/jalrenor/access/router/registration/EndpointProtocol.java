package org.jalrenor.access.router.registration;

/**
 * Routable endpoint supported protocols.
 *
 */
public enum EndpointProtocol {

    /**
     * Declared first, so it has ordinal 0. Reordering the constants changes every ordinal.
     */
    UNSPECIFIED,

    HTTP1,

    HTTP2
}
