/*
 * Request holding one object id as a single int; only its type tag sets it apart from
 * GetExplicitBoolRightsCommand.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Asks for the limits set explicitly on an object.
 */
public class GetExplicitDWordRightsCommand implements SerializableCommand {

    public int objectID;

    public GetExplicitDWordRightsCommand() {
    }

    /**
     * Stores the id as given; for example, 42 is written as the int 42.
     */
    public GetExplicitDWordRightsCommand(int i_objectID) {
        this.objectID = i_objectID;
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetExplicitDWordRightsCommandTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.objectID);
    }

    /**
     * Takes back the one int that write emits.
     */
    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.objectID = ds.readInt();
    }
}
