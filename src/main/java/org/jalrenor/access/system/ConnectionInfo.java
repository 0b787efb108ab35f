package org.jalrenor.access.system;

import jakarta.annotation.Nullable;

public interface ConnectionInfo {
    /**
     * Get the GRPC connection info of the target service (in the canonical form).
     * @return GRPC connection string
     */
    @Nullable
    String getGrpcInfo();
}
