/*
 * Parses an issuer string into a ServiceId and an optional issuing name after the users separator.
 */
package org.jalrenor.access.common;

import jakarta.annotation.Nonnull;

import lombok.Getter;

@Getter
public class Issuer {

    public static final String USERS_PART = "/users/";

    private ServiceId serviceId;
    private String issuedBy;

    public Issuer(@Nonnull String issuer) {
        String[] parts = issuer.split(USERS_PART);
        // With no separator, or a trailing empty name, issuedBy stays null; for "a@b/users/c" it
        // is "c".
        if (parts.length == 2) {
            issuedBy = parts[1];
        }
        String[] serviceIdParts = parts[0].split("@");
        // The service part needs exactly two pieces around "@".
        if (serviceIdParts.length != 2) {
            throw new IllegalArgumentException("Invalid issuer: " + issuer);
        }
        serviceId = new ServiceId(ServiceId.requireValidElement(serviceIdParts[0]),
                ServiceId.requireValidElement(serviceIdParts[1]));
    }
}
