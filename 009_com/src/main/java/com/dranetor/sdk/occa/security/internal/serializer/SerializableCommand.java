package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * A command or result of the security batch. On the wire it is its one-byte type tag followed by
 * the body that write produces and read consumes, field by field in the same order.
 */
public interface SerializableCommand {

    SecurityType getTypeTag();

    void write(SecuritySerializer s) throws NotSerializableException;

    void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException;
}
