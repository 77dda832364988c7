/*
 * Reply holding one flag, granted, which write emits as a single bool and read restores; there is
 * no other body.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Reply to a boolean right check.
 */
public class CheckRightBoolResult implements SerializableCommand {

    /**
     * Stays false until read sets it, since the no-argument constructor assigns nothing.
     */
    public boolean granted;

    public CheckRightBoolResult() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.CheckRightBoolResultTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeBool(this.granted);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.granted = ds.readBool();
    }
}
