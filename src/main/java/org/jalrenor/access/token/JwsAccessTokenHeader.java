package org.jalrenor.access.token;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.Map;

/**
 * Signed access token JWS header.
 * the JWS header is used for getting information about the token's signature.
 *
 * @see <a href='https://datatracker.ietf.org/doc/html/rfc7515#section-4.1'>JSON Web Signature [RFC 7515]</a>
 *
 *
 */
public interface JwsAccessTokenHeader {
    /**
     * @return The key ID type and hash value, used to match the public key to this token.
     * For example: "RSA256Validation-6fb13c".
     */
    @Nonnull
    String getKeyId();

    /**
     * @return The algorithm used to sign the JWS and its type.
     * For example: "RS256".
     */
    @Nonnull
    String getAlgorithm();

    /**
     *
     * @return the thumbprint of the first X.509v3 certificate in the {@code x5c}, if it exists, otherwise {@code null}.
     * @see <a href='https://datatracker.ietf.org/doc/html/rfc7515#section-4.1.8'>RFC 7515</a>
     * {@code x5t} (X.509 Certificate SHA-256 Thumbprint) Header Parameter'.
     */
    @Nullable
    String getX509CertSha256Thumbprint();

    /**
     * @return the version of the header.
     */
    @Nonnull
    String getVersion();

    /**
     * Returns a Map of parsed custom header fields.
     * @return {Map<String, Object> customHeaderParams} a Map of parsed "custom" header fields.
     * Graviton Worker Tokens:
     * "custom_header_params": {
     *             "WorkerID": "1-1-1584442296606-031471234cf0734848b457c49c95f80d",
     *             "type": "worker"
     *     }
     */
    @Nonnull
    Map<String, Object> getCustomHeaderParams();
}
