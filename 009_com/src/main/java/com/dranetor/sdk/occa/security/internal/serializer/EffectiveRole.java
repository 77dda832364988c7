/*
 * Record of one role for a principal: roleID, a source list, principalID and principalName,
 * written and read in that order.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * A role in effect for a principal, with its RoleSource list.
 */
public class EffectiveRole implements SerializableCommand {

    public int roleID;
    /**
     * Raw List with no element type enforced here; its contents are whatever readList returns or a
     * caller sets.
     */
    public List sources;
    public int principalID;
    public String principalName;

    public EffectiveRole() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.EffectiveRoleTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.roleID);
        s.writeList(this.sources);
        s.writeInt(this.principalID);
        s.writeString(this.principalName);
    }

    /**
     * Mirrors write field by field; both must change together.
     */
    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.roleID = ds.readInt();
        this.sources = ds.readList();
        this.principalID = ds.readInt();
        this.principalName = ds.readString();
    }
}
