/*
 * Reply holding a single list, written and read with writeList and readList and nothing else.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Reply to GetExplicitBoolRightsCommand: a list of ExplicitBoolRight.
 */
public class GetExplicitBoolRightsResult implements SerializableCommand {

    /**
     * Raw List; no element type is checked here, and a null or empty value is passed to writeList
     * as it stands.
     */
    public List rights;

    public GetExplicitBoolRightsResult() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetExplicitBoolRightsResultTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeList(this.rights);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rights = ds.readList();
    }
}
