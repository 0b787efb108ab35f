package org.jalrenor.access.key.master.status;

import lombok.Value;

/**
 * Master key status row as stored in the DB: the same fields as {@link MasterKeyStatus}.
 */
@Value
public class DbMasterKeyStatus {
    String kid;
    MasterKeyStatus.MasterKeyStatusEnum status;
    String setByNodeId;
    long expires;
}
