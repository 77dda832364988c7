/*
 * Request holding one object id as a single int, the same wire form as the other one-int get
 * requests such as GetKnownRightsCommand.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Asks for the roles assigned explicitly on an object.
 */
public class GetExplicitRolesCommand implements SerializableCommand {

    public int objectID;

    /**
     * Leaves objectID at 0 until it is set.
     */
    public GetExplicitRolesCommand() {
    }

    /**
     * Stores the id as given, with no range check.
     */
    public GetExplicitRolesCommand(int i_objectID) {
        this.objectID = i_objectID;
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetExplicitRolesCommandTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.objectID);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.objectID = ds.readInt();
    }
}
