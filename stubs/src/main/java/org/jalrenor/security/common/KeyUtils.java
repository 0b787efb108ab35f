/*
 * Stand-in for the maker's security library (not served by any registry): waits for a key to
 * appear, saves a key file and checks hex encoding.
 */
package org.jalrenor.security.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Optional;
import java.util.function.Supplier;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.jalrenor.security.crypto.EncryptionWrapper;

public final class KeyUtils {

    private static final long POLL_MILLIS = 100;

    private KeyUtils() {
    }

    /**
     * @return the key once the supplier gives it, or null when the timeout has passed without it
     */
    public static String waitForKey(String name, long timeoutMillis, Supplier<Optional<String>> keySupplier) {
        Optional<String> key = keySupplier.get();
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (key.isEmpty() && waitUntil(deadline)) {
            key = keySupplier.get();
        }
        return key.orElse(null);
    }

    /**
     * @throws IllegalStateException when the key file is still missing once the timeout has passed
     */
    public static void waitForKey(String name, long timeoutMillis, File keyFile) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!keyFile.exists()) {
            if (!waitUntil(deadline)) {
                throw new IllegalStateException("Missing " + name + " key");
            }
        }
    }

    /**
     * Writes the key as hex, readable and writable by its owner only.
     */
    public static void saveKeyToFile(File keyFile, EncryptionWrapper keyWrapper) {
        try {
            File parent = keyFile.getAbsoluteFile().getParentFile();
            Files.createDirectories(parent.toPath());
            Files.write(keyFile.toPath(), keyWrapper.getKeyHex().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Could not save key file " + keyFile, e);
        }
        keyFile.setReadable(false, false);
        keyFile.setWritable(false, false);
        keyFile.setReadable(true, true);
        keyFile.setWritable(true, true);
    }

    public static void validateHexEncoding(String key) {
        if (key == null) {
            throw new IllegalArgumentException("Key is required");
        }
        try {
            Hex.decodeHex(key);
        } catch (DecoderException e) {
            throw new IllegalArgumentException("Key is not hex encoded", e);
        }
    }

    /**
     * Sleeps one poll interval, or less before the deadline.
     *
     * @return false when the deadline has already passed
     */
    private static boolean waitUntil(long deadline) {
        long left = deadline - System.currentTimeMillis();
        if (left <= 0) {
            return false;
        }
        try {
            Thread.sleep(Math.min(left, POLL_MILLIS));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }
}
