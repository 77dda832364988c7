/*
 * Request covering all principals on one object, carrying only the object id as a single int; the
 * per-principal form adds a principal id after it.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Asks for the effective rights, limits and roles of every principal on an object.
 */
public class GetSecurityInfoCommand implements SerializableCommand {

    public int objectID;

    public GetSecurityInfoCommand() {
    }

    /**
     * Stores the id as given; for example, 9 is written as the int 9.
     */
    public GetSecurityInfoCommand(int i_objectID) {
        this.objectID = i_objectID;
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetSecurityInfoCommandTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.objectID);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.objectID = ds.readInt();
    }
}
