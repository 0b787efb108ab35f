package org.jalrenor.access.router.registration;

import java.util.List;

import lombok.Value;

import org.jalrenor.access.common.ServiceId;

/**
 * Data a service registers with the router.
 *
 */
@Value
public class RegistrationData {

    /**
     * Service ID associated with the service instance being registered.
     */
    ServiceId serviceId;

    /**
     * Identifies the instance of the service.
     */
    String nodeId;

    /**
     * List of endpoints routable to the service.
     */
    List<LocalEndpoint> endpoints;

    /**
     * Endpoint the health checker should ping.
     */
    Endpoint healthCheckEndpoint;
}
