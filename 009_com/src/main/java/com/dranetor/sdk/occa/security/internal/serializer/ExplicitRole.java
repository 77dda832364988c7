/*
 * Record of one explicit role assignment: roleID, principalID and principalName, written and read
 * in that order.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * A role assigned explicitly to a principal.
 */
public class ExplicitRole implements SerializableCommand {

    /**
     * roleID and principalID are both ints next to each other on the wire, so their order decides
     * which value lands where on read.
     */
    public int roleID;
    public int principalID;
    public String principalName;

    public ExplicitRole() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.ExplicitRoleTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.roleID);
        s.writeInt(this.principalID);
        s.writeString(this.principalName);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.roleID = ds.readInt();
        this.principalID = ds.readInt();
        this.principalName = ds.readString();
    }
}
