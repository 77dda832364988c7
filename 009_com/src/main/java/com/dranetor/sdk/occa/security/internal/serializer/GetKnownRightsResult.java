/*
 * Reply with two lists, rights then limits, written in that order and read back in the same order.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Reply to GetKnownRightsCommand: RightDescription lists of rights and of limits.
 */
public class GetKnownRightsResult implements SerializableCommand {

    public List rights;
    public List limits;

    public GetKnownRightsResult() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetKnownRightsResultTag;
    }

    /**
     * Both fields are raw lists; swapping these two calls without swapping read would put rights
     * into limits on the other side.
     */
    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeList(this.rights);
        s.writeList(this.limits);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rights = ds.readList();
        this.limits = ds.readList();
    }
}
