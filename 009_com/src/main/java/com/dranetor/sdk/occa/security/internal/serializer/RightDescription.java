/*
 * Holds three ints, rightID, descriptionResID and rightCollection, and writes or reads them as
 * three consecutive ints through the security serializer streams. getTypeTag returns
 * RightDescriptionTag, the tag for which SecurityCommandFactory builds an empty instance that read
 * then fills.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

public class RightDescription implements SerializableCommand {

    public int rightID;
    public int descriptionResID;
    public int rightCollection;

    public RightDescription() {
    }

    public RightDescription(int i_rightID, int i_descriptionResID, int i_rightCollection) {
        this.rightID = i_rightID;
        this.descriptionResID = i_descriptionResID;
        this.rightCollection = i_rightCollection;
    }

    public SecurityType getTypeTag() {
        return SecurityType.RightDescriptionTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.rightID);
        s.writeInt(this.descriptionResID);
        s.writeInt(this.rightCollection);
    }

    /**
     * Must mirror the order in write, since the three ints are positional and cannot be told apart
     * on the stream.
     */
    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rightID = ds.readInt();
        this.descriptionResID = ds.readInt();
        this.rightCollection = ds.readInt();
    }
}
