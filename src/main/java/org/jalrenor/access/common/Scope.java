/*
 * Models an access scope as a resource and a permission, built from strings like
 * "resource:permission" or a bare "permission". The constructor trims both parts, defaults a blank
 * resource to "*" and rejects a blank permission. parse and tryParse share tryParseInternal, which
 * splits on ':' and reports failure through a ParseResult with a null scope. Equality and hashing
 * use both fields.
 */
package org.jalrenor.access.common;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.Objects;
import java.util.Optional;

import lombok.Builder;
import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * Scope model.
 * This model is used to parse and compare access scopes.
 * This model does not resolve the permissions actual strings and actions.
 */
public class Scope {

    private final String resource;
    private final String permission;

    public Scope(@Nonnull String permission) {
        this(null, permission);
    }

    /**
     * A null or blank resource becomes "*", so new Scope("read") and new Scope("*", "read") are
     * equal.
     */
    public Scope(String resource, @Nonnull String permission) {
        this.resource = StringUtils.isBlank(resource) ? "*" : StringUtils.trim(resource);
        this.permission = StringUtils.trimToNull(permission);
        if (this.permission == null) {
            throw new IllegalArgumentException("Scope permission cannot be empty");
        }
    }

    @Nullable
    public String getResource() {
        return resource;
    }

    @Nonnull
    public String getPermission() {
        return permission;
    }

    @Nonnull
    public static Optional<Scope> tryParse(@Nonnull String scope) {
        ParseResult parseResult = tryParseInternal(scope);
        if (!parseResult.isSuccess()) {
            return Optional.empty();
        }
        return Optional.ofNullable(parseResult.scope);
    }

    @Nonnull
    public static Scope parse(@Nonnull String scope) {
        ParseResult parseResult = tryParseInternal(scope);
        if (!parseResult.isSuccess()) {
            throw new IllegalArgumentException("Cannot parse scope string '" + scope + "': " + parseResult.errorMessage);
        }
        return parseResult.scope;
    }

    /**
     * Success is signalled only by a non-null scope; errorMessage is set only on the failure
     * paths, and parse copies it into its exception text.
     */
    @Builder
    @Data
    private static final class ParseResult {
        private final Scope scope;
        private final String errorMessage;

        public boolean isSuccess() {
            return scope != null;
        }
    }

    private static ParseResult tryParseInternal(String scope) {
        Objects.requireNonNull(scope, "Cannot parse null scope string");
        // StringUtils.split drops empty tokens, so repeated or edge colons collapse: "a::b" gives
        // two parts, and ":" gives none and lands in case 0.
        String[] parts = StringUtils.split(StringUtils.trim(scope), ":");
        switch (parts.length) {
            case 0:
                return ParseResult.builder()
                        .errorMessage("No parts found")
                        .build();
            // A single part is taken as the permission, and the resource then defaults to "*".
            case 1:
                return ParseResult.builder()
                        .scope(new Scope(parts[0]))
                        .build();
            case 2:
                return ParseResult.builder()
                        .scope(new Scope(parts[0], parts[1]))
                        .build();
            // Three or more parts, such as "a:b:c", are rejected.
            default:
                return ParseResult.builder()
                        .errorMessage("Too many parts")
                        .build();
        }
    }

    /**
     * The constructor always sets a resource, so a permission-only scope prints with its default:
     * new Scope("read") gives "*:read".
     */
    @Override
    public String toString() {
        return resource == null ? permission : resource + ":" + permission;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Scope scope = (Scope) o;
        return Objects.equals(resource, scope.resource) && Objects.equals(permission, scope.permission);
    }

    /**
     * Hashes the same two fields that equals compares, so equal scopes get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(resource, permission);
    }
}
