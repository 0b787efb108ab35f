package org.jalrenor.access.multitenant;

/**
 * Tells whether multi-tenancy is enabled and which tenant is current.
 */
public interface TenantContextProvider {
    /**
     * If multi-tenant mode enabled in the system , will return true.
     * If single-tenant mode enabled in the system , will return false.
     *
     */
    boolean isEnabled();

    /**
     * Returns tenant identifier
     *
     */
    String getTenantId();
}
