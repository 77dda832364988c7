/*
 * Declares how a single info object is persisted. The interface covers its change tracking
 * (isDirty and cleanupChanges), creation through initialize or copy, and conversion to and from
 * the info_wire_ob3 wire form through pack, unpack and merge. It also covers update and delete,
 * and a listener lookup by event type. The nested Flags give the bit values that implementations
 * keep in an object's flag word; AbstractSendableObject uses UPDATE_JOB_INFO to record scheduling
 * edits.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public interface IPersistInfoObject {
    void cleanupChanges();

    void copy(ISecuritySession iSecuritySession, IInfoObjects iInfoObjects, ObjectID_Ex objectID_Ex, IInfoObject iInfoObject, int flags) throws SDKException;

    void update(ISecuritySession iSecuritySession, IInfoObject iInfoObject) throws SDKException;

    void delete();

    boolean isDirty();

    void initialize(ISecuritySession iSecuritySession, IInfoObjects iInfoObjects, ObjectID_Ex objectID_Ex, short objType) throws SDKException;

    info_wire_ob3 pack(boolean packAll);

    void unpack(ISecuritySession iSecuritySession, IInfoObjects iInfoObjects, info_wire_ob3 ob);

    void setInstanceOperationFlag();

    void merge(info_wire_ob3 ob);

    boolean isDeepCopySupported();

    /**
     * The event type is one of the IInfoObjectEvent.CeEventType values.
     */
    IInfoObjectEventListener getInfoObjectEventListener(int eventType);

    /**
     * Each value is a distinct power of two from 65536 up, so several flags can be combined in one
     * int and tested on their own. For example, UPDATE_JOB_INFO plus SCHEDULE gives 25165824.
     */
    public interface Flags {
        public static final int EVERYTHING = 65536;
        public static final int DELETED = 131072;
        public static final int ACTIVE = 262144;
        public static final int UPDATE_OBJECT = 524288;
        public static final int CREATE = 1048576;
        public static final int DELETE = 2097152;
        public static final int INSTANCE_OP = 4194304;
        public static final int UPDATE_JOB_INFO = 8388608;
        public static final int SCHEDULE = 16777216;
        public static final int UPDATE_OR_CREATE = 33554432;
        public static final int SEND_TO = 67108864;
        public static final int USE_PARENTCUID = 134217728;
        public static final int DOFILEOPS = 268435456;
    }
}
