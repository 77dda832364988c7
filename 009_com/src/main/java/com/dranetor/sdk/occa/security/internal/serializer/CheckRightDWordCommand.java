/*
 * Request with the same wire shape as the boolean check, two ints rightID then objectID, but
 * tagged with its own SecurityType constant.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Asks for the current user's value of a limit on an object.
 */
public class CheckRightDWordCommand implements SerializableCommand {

    public int rightID;
    public int objectID;

    public CheckRightDWordCommand() {
    }

    /**
     * For example, (7, 30) is stored as given and written as 7 then 30.
     */
    public CheckRightDWordCommand(int i_rightID, int i_objectID) {
        this.rightID = i_rightID;
        this.objectID = i_objectID;
    }

    public SecurityType getTypeTag() {
        return SecurityType.CheckRightDWordCommandTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.rightID);
        s.writeInt(this.objectID);
    }

    /**
     * Reads in write's order so the ids land in the right fields.
     */
    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rightID = ds.readInt();
        this.objectID = ds.readInt();
    }
}
