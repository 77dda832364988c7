/*
 * Request holding a single object id, written and read as one int; its wire form is the same as
 * GetExplicitRolesCommand and GetKnownRightsCommand, and only the type tag differs.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Asks for the boolean rights set explicitly on an object.
 */
public class GetExplicitBoolRightsCommand implements SerializableCommand {

    public int objectID;

    /**
     * Leaves objectID at 0 until read or a caller sets it.
     */
    public GetExplicitBoolRightsCommand() {
    }

    /**
     * Stores the id as given, with no check.
     */
    public GetExplicitBoolRightsCommand(int i_objectID) {
        this.objectID = i_objectID;
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetExplicitBoolRightsCommandTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.objectID);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.objectID = ds.readInt();
    }
}
