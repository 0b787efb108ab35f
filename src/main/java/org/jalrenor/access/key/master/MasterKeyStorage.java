/*
 * Declares how callers check for, insert and read a master key status record, looked up by
 * fingerprint.
 */
package org.jalrenor.access.key.master;

import org.jalrenor.access.key.master.status.MasterKeyStatus;

public interface MasterKeyStorage {
    boolean isKeyExists(String fingerprint);

    boolean insertMasterKey(MasterKeyStatus keyDetails);

    MasterKeyStatus getMasterKeyInfo();
}
