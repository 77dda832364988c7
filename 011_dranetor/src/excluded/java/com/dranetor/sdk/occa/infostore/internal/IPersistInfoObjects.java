package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public interface IPersistInfoObjects
{
	
	public void cleanupChanges ();
	public boolean isDirty();

	/**
	 * Packs the contents of the collection into a structure suited for transport
	 * 
	 * @param fromIndex - inclusive
	 */
	public info_wire_ob3[] startPack ( int fromIndex, boolean isFirstPack,int kind ) throws SDKException;
	
	/**
	 * Packs the contents of the collection into a structure suited for transport
	 * 
	 * @param fromIndex - inclusive
	 */
	public info_wire_ob3[] continuePack (int fromIndex, boolean isFirstPack, int kind) throws SDKException;
	
	
	/**
	 * Starts unpacking
	 * @param data
	 */
	public void startUnpack (ISecuritySession is,IInternalInfoStore root,info_wire_ob3[] data) throws SDKException;
	
	/**
	 * Continues unpacking
	 * @param data
	 */
	public void continueUnpack ( info_wire_ob3[] data) throws SDKException;
	
	
	/**
	 * Finishes unpacking
	 */
	public void finishUnpack() throws SDKException;
	
	/**
	 * Merges the data into the collection
	 * @param data
	 */
	public void merge ( info_wire_ob3[] data ) throws SDKException;

	public void initialize (ISecuritySession is, IInternalInfoStore infoStore);
	
    interface CommitFlags
    {
    	
        /**
         * These are sequential codes from 0 to 3, not bits, so they cannot be combined. They are
         * separate from the bit values in IPersistInfoObject.Flags.
         */
        public static final int 
        
        	COMMIT = 0, SCHEDULE = 1, SEND_TO = 2,
        	
        	IMPORT_OBJECT = 3;
    }    	


	
	
	
}
