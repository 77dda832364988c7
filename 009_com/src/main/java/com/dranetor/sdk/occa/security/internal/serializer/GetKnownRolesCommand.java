/*
 * Request with no fields: write and read touch neither stream, so every instance is alike and only
 * its type tag sets it apart.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Asks for every role the system knows. It has no body.
 */
public class GetKnownRolesCommand implements SerializableCommand {

    public GetKnownRolesCommand() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetKnownRolesCommandTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
    }
}
