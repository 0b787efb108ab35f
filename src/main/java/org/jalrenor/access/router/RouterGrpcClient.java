package org.jalrenor.access.router;

import io.grpc.ManagedChannel;

import jakarta.annotation.Nonnull;

import org.jalrenor.access.router.registration.RouterRegistrationData;

/**
 * Interface for the Router GRPC client used to register/unregister services in router.
 */
public interface RouterGrpcClient {

    /**
     * Register and unregister take the same RouterRegistrationData, and neither accepts null.
     */
    void registerService(@Nonnull RouterRegistrationData serviceData);

    void unregisterService(@Nonnull RouterRegistrationData serviceData);

    /**
     * Inject a pre-constructed {@link ManagedChannel}.
     *
     * @param channel pre-constructed (mock or real) managed channel
     */
    void setChannel(ManagedChannel channel);
}
