package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Reply to a command that failed: its position in the batch, the call type, the error number and
 * the resource ids (Integers) of the server's messages.
 */
public class CallFailureResult implements SerializableCommand {

    public int index;
    public byte callType;
    public int errNumber;
    public List stringResIDs;

    public CallFailureResult() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.CallFailureResultTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.index);
        s.writeByte(this.callType);
        s.writeInt(this.errNumber);
        s.writeList(this.stringResIDs);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.index = ds.readInt();
        this.callType = ds.readByte();
        this.errNumber = ds.readInt();
        this.stringResIDs = ds.readList();
    }
}
