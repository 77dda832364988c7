/*
 * Carries one effective-right source as a batch element; write emits objectID, principalID,
 * objectType, scope and sourceRole in that order, and read consumes them in the same order, so the
 * two must change together.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Where an effective right comes from; sourceRole is the role it comes through, 0 for none.
 */
public class RightSource implements SerializableCommand {

    public int objectID;
    public int principalID;
    public String objectType;
    public int scope;
    public int sourceRole;

    public RightSource() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.RightSourceTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.objectID);
        s.writeInt(this.principalID);
        // A null objectType is written with length 0, so it reads back as an empty string and not
        // null; with objectType "abc" the body is 4+4+(4+3)+4+4 = 23 bytes.
        s.writeString(this.objectType);
        s.writeInt(this.scope);
        s.writeInt(this.sourceRole);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.objectID = ds.readInt();
        this.principalID = ds.readInt();
        this.objectType = ds.readString();
        this.scope = ds.readInt();
        this.sourceRole = ds.readInt();
    }
}
