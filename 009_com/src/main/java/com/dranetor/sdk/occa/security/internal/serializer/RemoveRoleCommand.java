/*
 * Request carrying roleID, objectID and principalID as three ints, written and read in that order.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Removes a role of a principal on an object.
 */
public class RemoveRoleCommand implements SerializableCommand {

    public int roleID;
    public int objectID;
    public int principalID;

    public RemoveRoleCommand() {
    }

    /**
     * Stores each argument as given; for example, (3, 12, 4) is written as 3, 12, 4.
     */
    public RemoveRoleCommand(int i_roleID, int i_objectID, int i_principalID) {
        this.roleID = i_roleID;
        this.objectID = i_objectID;
        this.principalID = i_principalID;
    }

    public SecurityType getTypeTag() {
        return SecurityType.RemoveRoleCommandTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.roleID);
        s.writeInt(this.objectID);
        s.writeInt(this.principalID);
    }

    /**
     * All three fields are ints, so only their order tells them apart; read must mirror write
     * exactly.
     */
    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.roleID = ds.readInt();
        this.objectID = ds.readInt();
        this.principalID = ds.readInt();
    }
}
