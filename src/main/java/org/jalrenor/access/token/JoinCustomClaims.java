package org.jalrenor.access.token;

/**
 * Custom claims used in token generation
 * If a custom claim is added - Make sure to add it here
 */
public enum JoinCustomClaims {
    /**
     * Each constant maps a Java name to the snake_case key written into the token. Use
     * getClaimName, not name(), to get that key.
     */
    serviceId("service_id"),
    kid("kid"),
    nodeId("node_id"),
    nodeIp("node_ip"),
    publicKey("public_key"),
    checkUrl("check_url"),
    token("token"),
    rootCert("root_cert"),
    rootCACert("root_ca_cert"),
    signedCert("signed_cert"),
    tlsEnabled("tls_enabled"),
    tlsMinimalVersion("tls_minimal_version"),
    skipNodeRegistration("skip_node_registration");

    private final String claimName;

    JoinCustomClaims(String claimName) {
        this.claimName = claimName;
    }

    public String getClaimName() {
        return claimName;
    }
}
