package org.jalrenor.access.router.registration;

import jakarta.annotation.Nullable;

import lombok.NonNull;

public record CapabilityDeclaration(@NonNull String path, @NonNull String role, @Nullable String description) {
    public CapabilityDeclaration {
        // A null description is replaced with an empty string

        description = description == null ? "" : description;
    }

}
