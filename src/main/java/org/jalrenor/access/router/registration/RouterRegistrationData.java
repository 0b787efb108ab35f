package org.jalrenor.access.router.registration;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;
import lombok.experimental.FieldDefaults;

import org.jalrenor.access.common.ServiceId;

/**
 * Represents the data needed to register a service with the router.
 */
@Value
@Builder
@AllArgsConstructor
@FieldDefaults(makeFinal = true, level = lombok.AccessLevel.PRIVATE)
public class RouterRegistrationData {
  /**
   * @return The service id of the service.
   */
  ServiceId serviceId;

  /**
   * @return The node id of the service.
   */
  String nodeId;

  /**
   * @return The endpoints of the service.
   */
  List<LocalEndpoint> endpoints;

  /**
   * @return The endpoint to use for health checks.
   */
  Endpoint healthCheckEndpoint;

  /**
   * @return The endpoint to use for node status.
   */
  Endpoint nodeStatusEndpoint;

  /**
   * @return The capabilities of the service.
   */
  List<CapabilityDeclaration> capabilities;

  /**
   * nodeStatusEndpoint and capabilities are left null, not empty, so readers must handle null.
   */
  public RouterRegistrationData(ServiceId serviceId,
                                String nodeId,
                                List<LocalEndpoint> endpoints,
                                Endpoint healthCheckEndpoint) {
    // Delegates to the all-args constructor, whose parameter order follows field declaration
    // order. Reordering fields silently changes what these calls assign.
    this(serviceId, nodeId, endpoints, healthCheckEndpoint, null, null);
  }

  public RouterRegistrationData(ServiceId serviceId,
                                String nodeId,
                                List<LocalEndpoint> endpoints,
                                Endpoint healthCheckEndpoint,
                                Endpoint nodeStatusEndpoint) {
    // capabilities stays null here.
    this(serviceId, nodeId, endpoints, healthCheckEndpoint, nodeStatusEndpoint, null);
  }
}
