/*
 * A reply with no payload: write and read leave both streams untouched, so every instance is alike
 * and only its type tag sets it apart.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Reply to a change command that succeeded. It has no body.
 */
public class CallSuccessResult implements SerializableCommand {

    public CallSuccessResult() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.CallSuccessResultTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
    }
}
