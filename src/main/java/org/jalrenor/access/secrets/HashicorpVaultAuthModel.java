/*
 * Defines the common contract for Vault auth methods and the Jackson binding that picks the
 * concrete class when a configuration is read. The subtype comes from a sibling property named
 * type rather than a field inside the object. The names Certificate, Agent and AppRole map to the
 * three model classes, and empty values are left out when writing.
 */
package org.jalrenor.access.secrets;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import org.jalrenor.client.vault.VaultConfiguration;
import org.jalrenor.security.crypto.EncryptionWrapper;

/**
 * Supported auth methods for creating VaultConfiguration.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXTERNAL_PROPERTY,
        property = "type")
@JsonSubTypes({
        // These names are what appear in serialized JSON, so renaming one stops JSON written with
        // the old name from being read.
        @JsonSubTypes.Type(value = HashicorpVaultCertificateAuthModel.class, name = "Certificate"),
        @JsonSubTypes.Type(value = HashicorpVaultAgentAuthModel.class, name = "Agent"),
        @JsonSubTypes.Type(value = HashicorpVaultAppRoleAuthModel.class, name = "AppRole")})
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@SuppressWarnings("unused")
public interface HashicorpVaultAuthModel {
    // Each implementation receives the enclosing model so that it can take the URL and mounts from
    // it.
    VaultConfiguration createVaultConfiguration(HashicorpVaultConfigurationModel configuration);

    // Implementations return a copy or the same instance rather than mutating, so callers must use
    // the returned value.
    HashicorpVaultAuthModel redact(EncryptionWrapper masterEncryptionWrapper);

    HashicorpVaultAuthModel unredact(EncryptionWrapper masterEncryptionWrapper);
}
