/*
 * Reply carrying one list in the field limits, written and read as a single list with no other
 * body.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Reply to GetExplicitDWordRightsCommand: a list of ExplicitDWordRight.
 */
public class GetExplicitDWordRightsResult implements SerializableCommand {

    /**
     * Raw List; the class does not check what it holds, and writeList receives it unchanged, null
     * included.
     */
    public List limits;

    public GetExplicitDWordRightsResult() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetExplicitDWordRightsResultTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeList(this.limits);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.limits = ds.readList();
    }
}
