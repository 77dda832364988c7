package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.List;

/**
 * Persistence interface for InfoObject collections.
 */
public interface IPersistInfoObjects 
{

    public interface CommitFlags
    {
        /**
         * These are sequential values from 0 to 5, not bits, so exactly one is passed and they
         * must not be OR'd together.
         */
        public static final int COMMIT = 0;
        public static final int SCHEDULE = 1;
        public static final int SEND_TO = 2;
        public static final int IMPORT_OBJECT = 3;
        public static final int DELIVERY_TO_INBOX = 4;
        public static final int SCHEDULE_ONSELF = 5;
    }
	
    
	/**
	 * startPack and continuePack take the same iObjCount, toSave and commitFlags arguments.
	 */
	public info_wire_ob3[] startPack( int iObjCount, boolean toSave, int commitFlags ) throws SDKException;
	public info_wire_ob3[] continuePack( int iObjCount, boolean toSave, int commitFlags ) throws SDKException;
	public boolean hasMoreToPack();

    /**
     * Only startUnpack receives the session and the info store, so it comes before continueUnpack
     * and finishUnpack.
     */
    public void startUnpack( ISecuritySession session, IInternalInfoStore infoStore, info_wire_ob3[] ob3 ) throws SDKException;
	public void continueUnpack( info_wire_ob3[] ob3 ) throws SDKException;
    public void finishUnpack() throws SDKException;
    
    public void merge( info_wire_ob3[] ob3 ) throws SDKException;
    
    /**
     * Initializes the collection from a serialized representation.
     * @param bags A list of {@linkplain com.dranetor.celib.properties.PropertyBag PropertyBags}.
     * @param infoStore A reference to the owning InfoStore. 
     * @param flags Flags that describe how the InfoObjects were decomposed.
     */
    public void initFromSerialization( List bags, IInternalInfoStore infoStore, int flags);
    
    public void cleanupChanges();
    public void initialize( ISecuritySession session, IInternalInfoStore source );
    public boolean isDirty();
    
}
