package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/** 
 * Interface that any persistent object that supports delayed commits needs to implement
 */
public interface IPersistInfoObject
{

	/**
	 * Informs the InfoObject to remove all the change flags
	 */
	void cleanupChanges();


	/**
	 * Copies this object.
	 *   
	 * @param owner InfoObjects collection owning this object { null if no such collection }
	 * 
	 * @throws SDKException
	 * 
	 */
	void copy(ISecuritySession is,IInfoObjects owner,ObjectID_Ex id,IInfoObject target,int copyFlags) throws SDKException;


	/**
	 * Commit changes in this object to the repository as a 'update' operation
	 * 
	 * @param is InfoStore Session with which caller asks the update operation
	 * @param owner caller pass the InfoObject owning this object
	 */
	void update ( ISecuritySession is, IInfoObject owner ) throws SDKException;
	
	/**
	 * Marks this object for delete
	 */
	void delete();

	/**
	 * Returns a flag showing that this InfoObject has been modified, necessitating a commit operation.
	 * @return true | false
	 */ 
	boolean isDirty();
	
	

	/**
	 * Initializes the persistent object
	 * @param obj the id of the object
	 */
	public void initialize (ISecuritySession is,IInfoObjects owner,ObjectID_Ex obj,short kind ) throws SDKException; 
	
	/**
	 * OCA Marshaling
	 * @param isFirst - first chunk in a sequence
	 * @return wire structure representing this object
	 */
	info_wire_ob3 pack (boolean isFirst) ;
	
	
	/**
	 * OCA marshaling
	 * 
	 * @param data wire structure to unpack data from
	 */
	void unpack(
		ISecuritySession is,
		IInfoObjects owner,		
		info_wire_ob3 data);

	boolean isDeepCopySupported();
	
	interface Flags
    {
        /**
         * Each flag is a single distinct bit from 0x00010000 upward, so flags combine with OR and
         * are tested by mask. AbstractSendableObject sets UPDATE_JOB_INFO on scheduling changes. A
         * new flag needs an unused bit; 0x40000000 is the next free one, and 0x80000000 is the int
         * sign bit.
         */
        int EVERYTHING              = 0x00010000 ,
            DELETED                 = 0x00020000 ,
            ACTIVE                  = 0x00040000 ,
            UPDATE_OBJECT           = 0x00080000 ,
            CREATE                  = 0x00100000 ,
            DELETE                  = 0x00200000 , 
            INSTANCE_OP          	= 0x00400000 ,
            UPDATE_JOB_INFO         = 0x00800000 ,
            SCHEDULE                = 0x01000000,
            
            // update or create the object
    		UPDATE_OR_CREATE		= 0x02000000, 
    		
    		// Send to operation called to this object;
    		SEND_TO 				= 0x04000000,
    		
    		USE_PARENTCUID			= 0x08000000, 
    		
    		DOFILEOPS				= 0x10000000,
    		IMPORT_OBJECT			= 0x20000000 ;
    }        
	
	/**
	 * The argument is an IInfoObjectEvent.CeEventType code. An implementation may return the
	 * inherited listener for types it does not handle.
	 */
	IInfoObjectEventListener getInfoObjectEventListener(int paramInfoObjectEventType);
	
	void setInstanceOperationFlag();
	
	/**
	 * Adds wire data into the existing object instead of unpacking it afresh.
	 */
	void merge(info_wire_ob3 obj);
}
