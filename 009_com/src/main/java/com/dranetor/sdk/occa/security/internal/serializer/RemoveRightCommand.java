/*
 * Holds four ints and one string and moves them through SecuritySerializer and
 * SecurityDeserializer in one fixed order: rightID, principalID, objectID, objectType, scope.
 * getTypeTag supplies the tag that SecurityCommandFactory pairs with this class, and read then
 * fills the empty instance built by the no-argument constructor.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;

public class RemoveRightCommand implements SerializableCommand {

    public int rightID;
    public int principalID;
    public int objectID;
    public String objectType;
    public int scope;

    public RemoveRightCommand() {
    }

    public RemoveRightCommand(int i_rightID, int i_principalID, int i_objectID, String i_objectType, int i_scope) {
        this.rightID = i_rightID;
        this.principalID = i_principalID;
        this.objectID = i_objectID;
        this.objectType = i_objectType;
        this.scope = i_scope;
    }

    public SecurityType getTypeTag() {
        return SecurityType.RemoveRightCommandTag;
    }

    /**
     * The stream carries no field names, so read must consume the values in exactly this order;
     * reordering either method misassigns the fields.
     */
    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeInt(this.rightID);
        s.writeInt(this.principalID);
        s.writeInt(this.objectID);
        s.writeString(this.objectType);
        s.writeInt(this.scope);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rightID = ds.readInt();
        this.principalID = ds.readInt();
        this.objectID = ds.readInt();
        this.objectType = ds.readString();
        this.scope = ds.readInt();
    }
}
