package org.jalrenor.access.model;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import jakarta.annotation.Nonnull;

/**
 * Base interface for implementing type-safe enumerations with additional functionality, which are generally not
 * possible with named native Java enums.
 */
@JsonSerialize(using = CustomEnumSerializer.class)
public interface CustomEnum {
    /**
     * Returns the name of the enum.
     *
     * @return the name of the enum
     */
    @Nonnull
    String getName();
}
