/*
 * Declares persistence for a whole collection of info objects: change tracking, initialization
 * against an info store, and pack methods that take flags, a packAll switch and a maxCount.
 * Unpacking goes through startUnpack, continueUnpack and finishUnpack, and wire objects can also
 * be merged in.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public interface IPersistInfoObjects {
    void cleanupChanges();

    void initialize(ISecuritySession iSecuritySession, IInfoStore iInfoStore);

    boolean isDirty();

    info_wire_ob3[] startPack(int flags, boolean packAll, int maxCount) throws SDKException;

    info_wire_ob3[] continuePack(int flags, boolean packAll, int maxCount) throws SDKException;

    void startUnpack(ISecuritySession iSecuritySession, IInfoStore iInfoStore, info_wire_ob3[] obs) throws SDKException;

    void continueUnpack(info_wire_ob3[] obs) throws SDKException;

    void finishUnpack() throws SDKException;

    void merge(info_wire_ob3[] obs) throws SDKException;

    /**
     * These are consecutive values 0, 1 and 2, not bits like IPersistInfoObject.Flags, so one
     * value is chosen rather than several combined.
     */
    public interface CommitFlags {
        public static final int COMMIT = 0;
        public static final int SCHEDULE = 1;
        public static final int SEND_TO = 2;
    }
}
