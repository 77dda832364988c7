/*
 * Record of one explicitly set limit, with the same six-field layout as ExplicitBoolRight except
 * that the second field is an int value instead of a bool.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * A limit set explicitly for a principal.
 */
public class ExplicitDWordRight implements SerializableCommand {

    public int rightID;
    /**
     * Sent as the second int, right after rightID.
     */
    public int value;
    public String objectType;
    public int scope;
    public int principalID;
    public String principalName;

    public ExplicitDWordRight() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.ExplicitDWordRightTag;
    }

    /**
     * The sequence is int, int, string, int, int, string; read follows it exactly, so any
     * reordering here must be repeated there.
     */
    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.rightID);
        s.writeInt(this.value);
        s.writeString(this.objectType);
        s.writeInt(this.scope);
        s.writeInt(this.principalID);
        s.writeString(this.principalName);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rightID = ds.readInt();
        this.value = ds.readInt();
        this.objectType = ds.readString();
        this.scope = ds.readInt();
        this.principalID = ds.readInt();
        this.principalName = ds.readString();
    }
}
