package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.IProperties;

/**
 * Store operations for internal callers. Commit, schedule and sendTo each act on a whole
 * collection rather than a single object.
 */
public interface IInternalInfoStore
{
    /**
     * Persist all objects in collection into repository
     * 
     * @param info collection of IInfoObjects to commit
     */
    void commit(IInfoObjects info)throws SDKException;
    

    
    
    /**
     *  Returns a new instance of IInfoObjects
     */
    IInfoObjects newInfoObjectCollection();
    
    /**
     *  Returns a new instance of IProperties
     */
    IProperties newPropertyCollection();
    
    IPluginMgr getPluginMgr();

    /**
     * Execute a query
     * 
     * @param query query in CMS query language
     * @return collection of InfoObjects matching the query
     */
    IInfoObjects query(String query)throws SDKException;


    /**
     * Schedule All objects in Collection
     * 
     * @param info collection of objects to schedule
     */
    void schedule(IInfoObjects info)throws SDKException;
    
    void sendTo(IInfoObjects info) throws SDKException;
    
    int getSessionFolderID() throws SDKException;
    
	IPagingQuery getPagingQuery() throws SDKException;
	
	void importObjects(IInfoObjects objectsToImport) throws SDKException;
	
	/**
	 * Returns an array of new CUIDs, with the number requested given by the argument.
	 */
	String[] getNewCUIDs(int issueCount) throws SDKException;
	

}
