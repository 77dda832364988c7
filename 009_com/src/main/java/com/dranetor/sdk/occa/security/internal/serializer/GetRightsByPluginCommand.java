/*
 * Request holding one object id as a single int; its wire form is the same as
 * GetKnownRightsCommand, and only the type tag differs.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Asks for the rights and limits of an object grouped by plug-in.
 */
public class GetRightsByPluginCommand implements SerializableCommand {

    public int objectID;

    public GetRightsByPluginCommand() {
    }

    /**
     * Stores the id as given, with no check on its range.
     */
    public GetRightsByPluginCommand(int i_objectID) {
        this.objectID = i_objectID;
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetRightsByPluginCommandTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.objectID);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.objectID = ds.readInt();
    }
}
