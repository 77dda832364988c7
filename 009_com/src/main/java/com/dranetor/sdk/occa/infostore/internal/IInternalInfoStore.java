package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.IProperties;

/**
 *   
 *   IInfoStore extension for internal SDK use
 */
public interface IInternalInfoStore 
{

	
	// methods used by the SDK only -- (not part of the exposed API)
	//
	IInfoObjects newInfoObjectCollection();
	/**
	 * These methods are for SDK use only and are not part of the exposed API.
	 */
	IProperties newPropertyCollection();
	
	/**
	 * creates a new IInfoObject that wraps the IDL version of an IInfoObject, given its ObjectId
	 * and an underlying IInfoObject* or derived structure
	 *  
	 * @param infoObject the underlying IDL interface
	 * @param objectId the object ID of this object
	 * @return the new managed IInfoObject
	 * @throws SDKException
	 *  
	 */
	IInfoObject newInfoObject (Object infoObject, ObjectID_Ex objectId) 
	 	throws SDKException;
	
	void importObjects(IInfoObjects fromObjects) throws SDKException;
	void unlock( IInfoObjects iObjs ) throws SDKException;
	/**
	 * The overloads taking a CommitMode return an ICommitResult and declare no SDKException. The
	 * others throw instead.
	 */
	void commit( IInfoObjects iObjs, boolean complete) throws SDKException;
	ICommitResult commit(ICommitStream cs, boolean complete, CommitMode failureMode);
	void commit( IInfoObjects iObjs ) throws SDKException;
	ICommitResult commit(IInfoObjects iObjs, boolean complete, CommitMode failureMode);
	void schedule(IInfoObjects iObjs) throws SDKException;
	/**
	 * Adds releaseLock and waitForJob to the one-argument schedule.
	 */
	void schedule(IInfoObjects iObjs, boolean releaseLock, boolean waitForJob) throws SDKException;
	void sendTo(IInfoObjects iObjs) throws SDKException;
	void deliverToInbox(IInfoObjects iObjs) throws SDKException;
	IPagingQuery getPagingQuery() throws SDKException;
	IInfoObjects query( String query ) throws SDKException;
	IInfoObjects[] query( String[] query ) throws SDKException;
	
	/**
	 * getNewCUIDs and getNewIDs each take the number of entries to reserve.
	 */
	int getSessionFolderID() throws SDKException;
	
	/**
	 * Pre-allocates CUIDs for objects
	 */
	public String[] getNewCUIDs(int newEntries) throws SDKException;

	
	/**
	 * Pre-allocates IDs for objects
	 */
	public ObjectID_Ex[] getNewIDs(int newEntries) throws SDKException;
	
	
	/** Returns the plugin manager 
	 * @return the IPluginMgr
	 */
	public abstract IPluginMgr getPluginMgr();
	
}
