/*
 * Reply made of three raw lists, rights, limits and roles, written and read in that order with
 * nothing else between them.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Reply to the security info commands: EffectiveBoolRight, EffectiveDWordRight and EffectiveRole lists.
 */
public class GetSecurityInfoResult implements SerializableCommand {

    public List rights;
    public List limits;
    public List roles;

    public GetSecurityInfoResult() {
    }

    public SecurityType getTypeTag() {
        return SecurityType.GetSecurityInfoResultTag;
    }

    /**
     * Each call must keep its place relative to read; for example, writing roles first here alone
     * would land them in rights on read.
     */
    public void write(SecuritySerializer s) throws NotSerializableException {
        s.writeList(this.rights);
        s.writeList(this.limits);
        s.writeList(this.roles);
    }

    public void read(SecurityDeserializer ds) throws EOFException, StreamCorruptedException {
        this.rights = ds.readList();
        this.limits = ds.readList();
        this.roles = ds.readList();
    }
}
