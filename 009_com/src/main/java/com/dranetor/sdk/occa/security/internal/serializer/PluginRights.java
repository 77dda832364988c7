/*
 * Pairs a prog id string with a raw list; write sends the string then the list, and read restores
 * them in that order.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * The RightDescription list of one plug-in.
 */
public class PluginRights implements SerializableCommand {

    /**
     * Written first as a string; read takes it back with readString before the list.
     */
    public String progId;
    public List rights;

    public PluginRights() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.PluginRightsTag;
    }

    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeString(this.progId);
        s.writeList(this.rights);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.progId = ds.readString();
        this.rights = ds.readList();
    }
}
