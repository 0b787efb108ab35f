/*
 * Mutable holder for one master key's status: a key id, a status value, the id of the node that
 * set it, and an expiry number. The constructor and setters store their arguments without any
 * checks.
 */
package org.jalrenor.access.key.master.status;

public class MasterKeyStatus {
    private String kid;
    private MasterKeyStatusEnum status;
    private String setByNodeId;
    private long expires;

    /**
     * Null kid, status or node id are accepted as given.
     */
    public MasterKeyStatus(String kid, MasterKeyStatusEnum status, String setByNodeId, long expires) {
        this.kid = kid;
        this.status = status;
        this.setByNodeId = setByNodeId;
        this.expires = expires;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public MasterKeyStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MasterKeyStatusEnum status) {
        this.status = status;
    }

    public String getSetByNodeId() {
        return setByNodeId;
    }

    public void setSetByNodeId(String setByNodeId) {
        this.setByNodeId = setByNodeId;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    /**
     * The only constant is on, so a status field here holds either on or null.
     */
    public enum MasterKeyStatusEnum {
        on
    }


}
