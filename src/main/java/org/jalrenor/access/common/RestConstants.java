package org.jalrenor.access.common;

/**
 * Constants of the REST API.
 */
public interface RestConstants {
    /**
     * Base API path for APIs related to services registry.
     */
    String REGISTRY_API = "/v1/registry";
    /**
     * Base API path for APIs related to services topology.
     */
    String TOPOLOGY_API = "/v1/topology";

    /**
     * Header carrying the ID of the calling service.
     */
    String SERVICE_ID_HEADER = "X-JFrog-Service-Id";

    /**
     * Header carrying a node ID.
     */
    String NODE_ID_HEADER = "X-JFrog-Node-Id";

    /**
     * Header carrying a version.
     */
    String VERSION_HEADER = "X-JFrog-Version";

    /**
     * Header for tenant id used in requests for explicitly providing the tenant id.
     */
    String TENANT_ID_HEADER_NAME = "X-JFrog-Tenant-Id";

    /**
     * Header carrying an MFA session ID.
     */
    String MFA_SESSION_HEADER = "X-JFrog-MFA-Session-Id";
}
