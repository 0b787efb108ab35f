package org.jalrenor.access.token;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.security.PublicKey;
import java.security.cert.Certificate;

import javax.crypto.SecretKey;

/**
 * Per the verify contracts, a signature check needs a token built from its string form.
 * getTokenValue may be null for tokens made in memory.
 */
public interface JwtToken extends AccessToken {

    /**
     * @return JWS token string value.
     * May be null for tokens created in memory.
     */
    @Override
    @Nullable
    String getTokenValue();

    /**
     * @return token Id ("jti").
     */
    @Nonnull
    String getTokenId();

    @Nonnull
    String getIssuer();

    /**
     * The Long is boxed and nullable, unlike getIssuedAt, so check it for null before unboxing.
     */
    @Nullable
    Long getExpirationTime();

    /**
     * @return Subject of this token. Use in place of AccessToken.getPrincipal().
     */
    @Nonnull
    String getSubject();

    /**
     * @return the first non null String value of a 'custom' claim
     * If the claim is indeed of type String - returns it
     * If the claim is of other type - returns its toString() representation
     * If the claim doesn't exist - returns null
     */
    String getCustomClaimString(String claimName);

    /**
     * @return the first non null Boolean value of a 'custom' claim
     * If the claim is indeed of type Boolean - returns it
     * If the claim is of other type - returns null
     * If the claim doesn't exist - returns null
     */
    Boolean getCustomClaimBoolean(String claimName);

    /**
     * @return the first non null object of a 'custom' claim
     */
    Object getCustomClaim(String claimName);

    /**
     * A primitive long, so unlike getExpirationTime it can never report that the value is absent.
     */
    long getIssuedAt();

    /**
     * Verify signed JWS with provided {@link PublicKey}.
     * This {@link JwtToken} must be created from String claims.
     * @param publicKey Public Key to verify the signature
     * @return true if signature matches the payload
     */
    boolean verify(PublicKey publicKey);

    /**
     * Verify signed JWS with provided {@link SecretKey}.
     * This {@link JwtToken} must be created from String claims.
     * @param secretKey Secret key to verify the signature
     * @return true if signature matches the payload
     */
    boolean verify(SecretKey secretKey);

    /**
     * Verify signed JWS with provided {@link java.security.cert.X509Certificate}.
     * This {@link JwtToken} must be created from String claims.
     * @param cert Certificate to verify the signature with it's public key
     * @return true if signature matches the payload
     */
    boolean verify(Certificate cert);

    /**
     * @return true if the token is <b>Signed</b> or <b>Signed and Encrypted</b>
     */
    boolean isSigned();

    /**
     * @return the JWS header or null if the token isn't signed.
     */
    @Nullable
    JwsAccessTokenHeader getJwsHeader();

    /**
     * Any token, signed or not, can be rendered as a JSON string.
     */
    String toJsonString();
}
