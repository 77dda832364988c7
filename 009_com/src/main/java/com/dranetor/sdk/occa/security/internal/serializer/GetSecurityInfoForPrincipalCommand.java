/*
 * Request carrying objectID then principalID as two ints, written and read in that order; it
 * extends GetSecurityInfoCommand's single int with a principal id.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Asks for the effective rights, limits and roles of one principal on an object.
 */
public class GetSecurityInfoForPrincipalCommand implements SerializableCommand {

    public int objectID;
    public int principalID;

    public GetSecurityInfoForPrincipalCommand() {
    }

    /**
     * For example, (9, 4) is written as 9 then 4, object id first.
     */
    public GetSecurityInfoForPrincipalCommand(int i_objectID, int i_principalID) {
        this.objectID = i_objectID;
        this.principalID = i_principalID;
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetSecurityInfoForPrincipalCommandTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.objectID);
        s.writeInt(this.principalID);
    }

    /**
     * Order must match write, since both values are plain ints and a swap would not be caught by
     * their types.
     */
    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.objectID = ds.readInt();
        this.principalID = ds.readInt();
    }
}
