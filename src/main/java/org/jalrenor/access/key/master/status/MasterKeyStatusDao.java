/*
 * Database-side operations on the stored master key status, which work with DbMasterKeyStatus
 * records; every method may throw the unchecked MasterKeyStorageException.
 */
package org.jalrenor.access.key.master.status;

import org.jalrenor.access.key.master.exception.MasterKeyStorageException;

public interface MasterKeyStatusDao {
    DbMasterKeyStatus getMasterKeyStatus() throws MasterKeyStorageException;

    /**
     * Returns an int, unlike the boolean results of remove and exists.
     */
    int addMasterKeyStatus(DbMasterKeyStatus dbMasterKeyStatus) throws MasterKeyStorageException;

    boolean removeMasterKeyStatus(String onlyAllowedKid) throws MasterKeyStorageException;

    boolean exists(String keyFingerprint) throws MasterKeyStorageException;
}
