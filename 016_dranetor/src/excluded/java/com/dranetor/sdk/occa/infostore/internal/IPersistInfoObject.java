package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public interface IPersistInfoObject
{
    interface Flags
    {

        /**
         * Each flag is a distinct single bit so they can be OR-ed together; a new flag needs an
         * unused bit.
         */
        static final int EVERYTHING = 0x10000;

        // means this object has been deleted and should not be persisted (in managed models).
        static final int DELETED = 0x20000;
      
        // means this object is not a stub, contains complete information
        static final int ACTIVE = 0x40000;

        // tests to see if the updateObject needs to be called.
        static final int UPDATE_OBJECT = 0x80000;
        // test to see if the createObject needs to be called
        static final int CREATE = 0x100000;
        /**
         * DELETE is a separate bit from DELETED; both may be tested independently.
         */
        static final int DELETE = 0x200000;
        // whether this object is in an instance operation
        static final int INSTANCE_OP = 0x400000;

        // whether the user of this object has changed some aspect of an InstanceInfo
        // and so the InstanceInfo needs to be updated at commit.
        static final int UPDATE_JOB_INFO = 0x800000;

        // whether the user wants this schedulable object to be scheduled.
        static final int SCHEDULE = 0x1000000;

    }
	/**
     * Reset the dirtyness of a Object, and all of its properties to not dirty.<br>
     */
    void cleanupChanges();

    /**
     * Public entry point into the the copy process for an info object.<br>
     *
     * @param session The session we are committing on
     * @param infoStore the info objects collection
     * @param ber the ID of the new object
     * @param infoObject the info object being copied
     * @param flags creation flags to apply to the newly created copy
     */
    void copy(ISecuritySession session, IInfoObjects infoStore, ObjectID_Ex ber, IInfoObject infoObject,
            int flags) throws SDKException;

    /**
     * Public entry point into the the save process for an info object.<br>
     *
     * @param session The session we are committing on
     * @param infoObject the info object
     */
    void update(ISecuritySession session, IInfoObject infoObject) throws SDKException;

    /**
     * Separate from DELETED and DELETE flag handling, which implementations manage themselves.
     */
    void delete();

    // returns true if this object differs in any way from its persisted state.
    // needs to be overriden for entities with sub entities.
    boolean isDirty();

    // load the internal state of this object using a transition object
    void initialize(ISecuritySession session, IInfoObjects infoObjects, ObjectID_Ex id, short PAIndex);

    /**
     * Takes the internal information of this object and serialize it to a
     * corresponding PAL/BPAL info wire object.
     * @param whole if the entire object is to be built or just the dirty bits.
     * @return a constructed info wire object.
     */
    info_wire_ob pack(boolean whole);

    // used to unpack info wire object bits in to the object state.
    void unpack(ISecuritySession session, IInfoObjects infoObjects, info_wire_ob wire);

    /**
     * Unlike unpack, it takes no session or collection, so it can only update an object that is
     * already initialized.
     */
    void merge(info_wire_ob wire);

    void setInstanceOperationFlag();

    boolean isDeepCopySupported();
}
