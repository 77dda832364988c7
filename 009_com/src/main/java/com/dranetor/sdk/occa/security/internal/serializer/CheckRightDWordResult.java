package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

/**
 * Reply to a limit check: the lowest and highest value found and whether the limit is set at all.
 */
public class CheckRightDWordResult implements SerializableCommand {

    public int minRight;
    public int maxRight;
    public boolean isDefined;

    public CheckRightDWordResult() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.CheckRightDWordResultTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.minRight);
        s.writeInt(this.maxRight);
        s.writeBool(this.isDefined);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.minRight = ds.readInt();
        this.maxRight = ds.readInt();
        this.isDefined = ds.readBool();
    }
}
