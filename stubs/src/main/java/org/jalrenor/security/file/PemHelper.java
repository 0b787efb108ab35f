/*
 * Stand-in for the maker's security library (not served by any registry): reads a PKCS#8 private
 * key (RSA or EC) and an X.509 certificate from PEM text, with the JDK.
 */
package org.jalrenor.security.file;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public final class PemHelper {

    private static final String[] KEY_ALGORITHMS = {"RSA", "EC"};

    private PemHelper() {
    }

    public static PrivateKey readPrivateKey(String pem) throws IOException {
        byte[] der = decodePem(pem, "PRIVATE KEY");
        for (String algorithm : KEY_ALGORITHMS) {
            try {
                return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(der));
            } catch (GeneralSecurityException e) {
                // not a key of this algorithm, try the next one
            }
        }
        throw new IOException("Unsupported private key");
    }

    public static X509Certificate readCertificate(String pem) throws CertificateException {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    private static byte[] decodePem(String pem, String type) throws IOException {
        String begin = "-----BEGIN " + type + "-----";
        String end = "-----END " + type + "-----";
        int start = pem == null ? -1 : pem.indexOf(begin);
        int stop = start < 0 ? -1 : pem.indexOf(end, start);
        if (stop < 0) {
            throw new IOException("No " + type + " found in PEM text");
        }
        return Base64.getMimeDecoder().decode(pem.substring(start + begin.length(), stop));
    }
}
