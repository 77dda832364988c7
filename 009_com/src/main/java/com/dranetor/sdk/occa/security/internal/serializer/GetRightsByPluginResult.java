/*
 * Reply made of five raw lists, written one after another in field order and read back in the same
 * order; no other data travels with them.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Reply to GetRightsByPluginCommand: PluginRights lists for rights and limits, the prog ids (Strings)
 * of plug-ins without rights, and RightDescription lists of the meta plug-in.
 */
public class GetRightsByPluginResult implements SerializableCommand {

    public List rightsByPlugin;
    public List limitsByPlugin;
    /**
     * Third in the sequence, between the per-plug-in lists and the meta plug-in lists.
     */
    public List progIdsWithoutRights;
    public List metapluginRights;
    public List metapluginLimits;

    public GetRightsByPluginResult() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetRightsByPluginResultTag;
    }

    /**
     * These five calls must stay in step with read; for example, moving metapluginRights before
     * progIdsWithoutRights here alone would make read put the meta rights into
     * progIdsWithoutRights.
     */
    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeList(this.rightsByPlugin);
        s.writeList(this.limitsByPlugin);
        s.writeList(this.progIdsWithoutRights);
        s.writeList(this.metapluginRights);
        s.writeList(this.metapluginLimits);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rightsByPlugin = ds.readList();
        this.limitsByPlugin = ds.readList();
        this.progIdsWithoutRights = ds.readList();
        this.metapluginRights = ds.readList();
        this.metapluginLimits = ds.readList();
    }
}
