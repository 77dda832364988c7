/*
 * Reply carrying one list in roles, written and read with a single list call each way.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Reply to GetKnownRolesCommand: a list of RoleInfo.
 */
public class GetKnownRolesResult implements SerializableCommand {

    /**
     * Raw List; nothing here checks its elements, and read overwrites it with the result of
     * readList.
     */
    public List roles;

    public GetKnownRolesResult() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetKnownRolesResultTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeList(this.roles);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.roles = ds.readList();
    }
}
