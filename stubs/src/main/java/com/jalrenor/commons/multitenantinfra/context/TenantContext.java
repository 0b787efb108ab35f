/*
 * Stand-in for the maker's multi-tenant library (not served by any registry): the context of one
 * tenant, as MultiTenantService's signatures name it.
 */
package com.jalrenor.commons.multitenantinfra.context;

public class TenantContext {
}
