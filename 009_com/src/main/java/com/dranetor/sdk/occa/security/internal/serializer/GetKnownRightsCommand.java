/*
 * Request holding one object id, written and read as a single int; it shares that form with
 * GetRightsByPluginCommand and GetSecurityInfoCommand.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Asks for the rights and limits that apply to an object.
 */
public class GetKnownRightsCommand implements SerializableCommand {

    public int objectID;

    public GetKnownRightsCommand() {
    }

    /**
     * Stores the id unchanged; no validation happens here.
     */
    public GetKnownRightsCommand(int i_objectID) {
        this.objectID = i_objectID;
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetKnownRightsCommandTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.objectID);
    }

    /**
     * Reads the same single int that write emits.
     */
    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.objectID = ds.readInt();
    }
}
