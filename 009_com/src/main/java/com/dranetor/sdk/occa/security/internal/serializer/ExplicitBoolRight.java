/*
 * Record of one explicitly set boolean right: rightID, granted, objectType, scope, principalID and
 * principalName. Unlike EffectiveBoolRight it has no source list or inherited value, and its six
 * fields travel in the same order on write and read.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * A boolean right set explicitly for a principal.
 */
public class ExplicitBoolRight implements SerializableCommand {

    public int rightID;
    public boolean granted;
    public String objectType;
    public int scope;
    public int principalID;
    public String principalName;

    public ExplicitBoolRight() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.ExplicitBoolRightTag;
    }

    /**
     * Mixed types in a fixed sequence of int, bool, string, int, int, string; read must use the
     * same readers in the same order.
     */
    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.rightID);
        s.writeBool(this.granted);
        s.writeString(this.objectType);
        s.writeInt(this.scope);
        s.writeInt(this.principalID);
        s.writeString(this.principalName);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rightID = ds.readInt();
        this.granted = ds.readBool();
        this.objectType = ds.readString();
        this.scope = ds.readInt();
        this.principalID = ds.readInt();
        this.principalName = ds.readString();
    }
}
