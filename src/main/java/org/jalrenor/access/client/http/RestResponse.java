/*
 * Read-only view of an HTTP response's status, success flag and body.
 */
package org.jalrenor.access.client.http;

import javax.annotation.Nullable;

public interface RestResponse {

    int getStatusCode();

    boolean isSuccessful();

    @Nullable
    String getBodyAsString();

    @Nullable
    byte[] getBody();
}
