/*
 * Carries a role source as a fixed eight-byte body: objectID, then principalID, each a four-byte
 * high-byte-first int, read back in the same order.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Where an effective role comes from: the object and principal it is set on.
 */
public class RoleSource implements SerializableCommand {

    public int objectID;
    public int principalID;

    /**
     * The fields stay 0 until read fills them from the stream.
     */
    public RoleSource() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.RoleSourceTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.objectID);
        s.writeInt(this.principalID);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.objectID = ds.readInt();
        this.principalID = ds.readInt();
    }
}
