/*
 * Works like the plain bool check but adds a principal id; the three ints go out in the order
 * rightID, objectID, principalID on write and are read back in that order.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Asks whether a given principal holds a boolean right on an object.
 */
public class CheckRightBoolCommandForPrincipal implements SerializableCommand {

    public int rightID;
    public int objectID;
    public int principalID;

    public CheckRightBoolCommandForPrincipal() {
    }

    /**
     * Arguments are stored as given, with no checks.
     */
    public CheckRightBoolCommandForPrincipal(int i_rightID, int i_objectID, int i_principalID) {
        this.rightID = i_rightID;
        this.objectID = i_objectID;
        this.principalID = i_principalID;
    }

    public SecurityType getTypeTag() {
        return SecurityType.CheckRightBoolCommandForPrincipalTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.rightID);
        s.writeInt(this.objectID);
        s.writeInt(this.principalID);
    }

    /**
     * Must read exactly as many ints as write emits, in its order, or the later fields of the
     * stream shift.
     */
    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rightID = ds.readInt();
        this.objectID = ds.readInt();
        this.principalID = ds.readInt();
    }
}
