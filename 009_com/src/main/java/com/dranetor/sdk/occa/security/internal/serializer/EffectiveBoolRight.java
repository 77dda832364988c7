/*
 * Record of one boolean right for a principal, sent and received as nine fields in a fixed order
 * of ints, bools, a list and strings. write and read walk the fields in the same sequence, so any
 * added field needs a step at the same place in both.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * A boolean right in effect for a principal: its value, the value without explicit rights,
 * whether it is set at all, and its RightSource list.
 */
public class EffectiveBoolRight implements SerializableCommand {

    public int rightID;
    public boolean granted;
    public boolean inheritedValue;
    public boolean specified;
    /**
     * Raw List; on read its elements are whatever the deserializer's readList returns, and the
     * class itself does not check their type.
     */
    public List sources;
    public String objectType;
    public int scope;
    public int principalID;
    public String principalName;

    /**
     * All fields start at Java defaults (0, false, null) until read or a caller fills them.
     */
    public EffectiveBoolRight() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.EffectiveBoolRightTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.rightID);
        s.writeBool(this.granted);
        s.writeBool(this.inheritedValue);
        s.writeBool(this.specified);
        s.writeList(this.sources);
        s.writeString(this.objectType);
        s.writeInt(this.scope);
        s.writeInt(this.principalID);
        s.writeString(this.principalName);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rightID = ds.readInt();
        this.granted = ds.readBool();
        this.inheritedValue = ds.readBool();
        this.specified = ds.readBool();
        this.sources = ds.readList();
        this.objectType = ds.readString();
        this.scope = ds.readInt();
        this.principalID = ds.readInt();
        this.principalName = ds.readString();
    }
}
