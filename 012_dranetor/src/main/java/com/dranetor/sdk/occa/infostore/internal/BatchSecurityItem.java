/*
 * Holds one object ID and right pair, plus a kind string for a batch security request. The
 * two-argument constructor leaves the kind null.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IBatchSecurityItem;

class BatchSecurityItem implements IBatchSecurityItem {
    private int objectID;
    private int rightID;
    private String kind;

    BatchSecurityItem(String kind, int objectID, int rightID) {
        this.kind = kind;
        this.objectID = objectID;
        this.rightID = rightID;
    }

    BatchSecurityItem(int objectID, int rightID) {
        this.objectID = objectID;
        this.rightID = rightID;
    }

    public int getObjectID() {
        return this.objectID;
    }

    public int getRightID() throws SDKException {
        return this.rightID;
    }

    public String getKind() throws SDKException {
        return this.kind;
    }
}
