/*
 * Carries one role as a batch element: roleId as a four-byte int, then name, description and cuid
 * as length-prefixed UTF-8 strings, written and read in this same order.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * One role the system knows.
 */
public class RoleInfo implements SerializableCommand {

    public int roleId;
    public String name;
    public String description;
    public String cuid;

    public RoleInfo() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.RoleInfoTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.roleId);
        // Each null string here is written with length 0 and comes back as an empty string.
        s.writeString(this.name);
        s.writeString(this.description);
        s.writeString(this.cuid);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.roleId = ds.readInt();
        this.name = ds.readString();
        this.description = ds.readString();
        this.cuid = ds.readString();
    }
}
