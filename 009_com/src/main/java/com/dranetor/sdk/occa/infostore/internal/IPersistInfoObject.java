/*
 * Persists a single info object. It converts the object to and from the info_wire_ob3 wire form
 * through pack, unpack and merge. It sets the object up through initialize, copy, update or
 * initFromSerialization, and it tracks pending changes with isDirty and cleanupChanges. Flags
 * holds bit masks that select the persistence operation and how it is carried out.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 *   Persistence methods for a InfoObject.
 */
public interface IPersistInfoObject 
{
    // Determines the persistence operation flags to be used
    //
    public interface Flags
    {
        /**
         * Each flag from EVERYTHING through DELIVER_TO_INBOX is a distinct single bit, 1<<16 up to
         * 1<<30, so the flags can be combined with OR. For example, CREATE | SCHEDULE = 1048576 +
         * 16777216 = 17825792.
         */
        public static final int EVERYTHING              =   65536;
        public static final int DELETED                 =  131072;
        public static final int ACTIVE                  =  262144;
        public static final int UPDATE_OBJECT           =  524288;
        public static final int CREATE                  = 1048576;
        public static final int DELETE                  = 2097152;
        public static final int INSTANCE_OP             = 4194304;
        public static final int UPDATE_JOB_INFO         = 8388608;
        public static final int SCHEDULE                = 16777216;
        public static final int UPDATE_OR_CREATE        = 33554432;
        public static final int SEND_TO                 = 67108864;

        /** Indicates the parentCUID is used to locate the parent */
        public static final int USE_PARENTCUID          =   0x08000000;
        
        public static final int DOFILEOPS               =   0x10000000;
        
        public static final int IMPORT_OBJECT           = 536870912;
        public static final int DELIVER_TO_INBOX        = 1073741824;
        /**
         * This is bit 31, the int sign bit, so its value is -2147483648 and any mask containing it
         * is negative. Test it with (flags & FIRST_WRITER_WINS) != 0, not with > 0. GENTLE_COMMIT
         * is 0x80000000 | 0x02000000, where 0x02000000 is UPDATE_OR_CREATE (33554432).
         */
        public static final int FIRST_WRITER_WINS       = 0x80000000;
        
        // FIRST_WRITER_WINS combined with UPDATE_OR_CREATE.
        //
        public static final int GENTLE_COMMIT       = 0x82000000;

    }
    

	public void initFromSerialization( ISecuritySession secSession, 
			String cmsName, 
			String theObjectsCuid,
			IFiles serializedFiles, ISecurityInfo secInfo, 
			ISecurityInfo2 secInfo2 ) throws SDKException;
    

	public info_wire_ob3 pack( boolean toSave );
	public info_wire_ob3 pack( boolean toSave, boolean toServer );
    public void unpack( ISecuritySession secSession, IInfoObjects iObjs, info_wire_ob3 ob3 );
    
    public void update( ISecuritySession secSession, IInfoObject extendableObject ) throws SDKException;
    public void delete();
    public void initialize( ISecuritySession session, IInfoObjects infoObjs, ObjectID_Ex obid, short kind ) throws SDKException;
    public void copy( ISecuritySession session, IInfoObjects iObjs, ObjectID_Ex obid, IInfoObject extendableObject, int filsFlags ) throws SDKException;
    public void merge( info_wire_ob3 ob3 );
    public void cleanupChanges();
    public boolean isDirty();
    public void setInstanceOperationFlag();
    public boolean isDeepCopySupported();
    
    /**
     * IInfoObjectEventListener for the related object.
     * @param objectID
     * @return IInfoObjectEventListener if one is to be called.
     */
    public IInfoObjectEventListener getInfoObjectEventListener( int objectID );
}
