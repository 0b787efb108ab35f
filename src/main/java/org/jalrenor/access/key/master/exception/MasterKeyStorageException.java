/*
 * Unchecked exception for master key storage failures; because it extends RuntimeException,
 * callers need not declare or catch it.
 */
package org.jalrenor.access.key.master.exception;

public class MasterKeyStorageException extends RuntimeException {
    public MasterKeyStorageException(String message) {
        super(message);
    }

    public MasterKeyStorageException(String message, Throwable cause) {
        super(message, cause);
    }

    public MasterKeyStorageException(Throwable cause) {
        super(cause);
    }
}
