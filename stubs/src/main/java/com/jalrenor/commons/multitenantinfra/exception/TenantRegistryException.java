/*
 * Stand-in for the maker's multi-tenant library (not served by any registry): the tenant registry
 * could not answer.
 */
package com.jalrenor.commons.multitenantinfra.exception;

public class TenantRegistryException extends Exception {
    public TenantRegistryException(String message) {
        super(message);
    }
}
