/*
 * Reply carrying one list in roles, written and read by a single list call each way.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Reply to GetExplicitRolesCommand: a list of ExplicitRole.
 */
public class GetExplicitRolesResult implements SerializableCommand {

    /**
     * Raw List with no element type checked here; read replaces any earlier value with what
     * readList returns.
     */
    public List roles;

    public GetExplicitRolesResult() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetExplicitRolesResultTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeList(this.roles);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.roles = ds.readList();
    }
}
