/*
 * Record of one limit for a principal: two ints, a list, an int and a string, in that order on
 * both write and read.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * A limit in effect for a principal, with its RightSource list.
 */
public class EffectiveDWordRight implements SerializableCommand {

    public int right;
    public int minRight;
    /**
     * Untyped list, filled by readList on read.
     */
    public List sources;
    public int principalID;
    public String principalName;

    public EffectiveDWordRight() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.EffectiveDWordRightTag;
    }

    /**
     * right goes before minRight; read expects the same order, so swapping them here alone would
     * swap the two values.
     */
    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.right);
        s.writeInt(this.minRight);
        s.writeList(this.sources);
        s.writeInt(this.principalID);
        s.writeString(this.principalName);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.right = ds.readInt();
        this.minRight = ds.readInt();
        this.sources = ds.readList();
        this.principalID = ds.readInt();
        this.principalName = ds.readString();
    }
}
