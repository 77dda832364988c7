/*
 * Carries an int-valued right setting in the batch; its layout matches the boolean right command
 * except that value is a full four-byte int, so the body is 24 bytes plus the UTF-8 length of
 * objectType.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Sets a limit of a principal on an object.
 */
public class SetRightDWordCommand implements SerializableCommand {

    public int rightID;
    public int principalID;
    public int objectID;
    public String objectType;
    public int scope;
    public int value;

    public SetRightDWordCommand() {
    }

    public SetRightDWordCommand(int i_rightID, int i_principalID, int i_objectID, String i_objectType, int i_scope, int i_value) {
        this.rightID = i_rightID;
        this.principalID = i_principalID;
        this.objectID = i_objectID;
        this.objectType = i_objectType;
        this.scope = i_scope;
        this.value = i_value;
    }

    public SecurityType getTypeTag() {
        return SecurityType.SetRightDWordCommandTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.rightID);
        s.writeInt(this.principalID);
        s.writeInt(this.objectID);
        // A null objectType goes out as length 0 and reads back as an empty string.
        s.writeString(this.objectType);
        s.writeInt(this.scope);
        // The value is sent as its raw 32 bits, so a negative value survives: -1 goes out as FF FF
        // FF FF and reads back as -1.
        s.writeInt(this.value);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rightID = ds.readInt();
        this.principalID = ds.readInt();
        this.objectID = ds.readInt();
        this.objectType = ds.readString();
        this.scope = ds.readInt();
        this.value = ds.readInt();
    }
}
