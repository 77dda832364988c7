package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;

import java.util.List;

/**
  IInfoObjects is a collection of IInfoObject objects, and provides additional methods used to build 
  collections of individual InfoStore objects that can then be acted upon by the programmer.  
  The result size of a query may differ from the size of the collection.
 */
public interface IInfoObjects extends List
{
    /**
     * Copy modes for copy()
     * 
     */
	public interface CopyModes
	{
	    /**
	     * Value 1 is not defined. Pass only these constants to copy().
	     */
	    public static final int COPY_SAME_OBJECT = 0;
	    public static final int COPY_NEW_OBJECT_NEW_FILES = 2;
	    public static final int COPY_NEW_OBJECT_KEEP_RUID = 3;
	}

    /**
     * Adds a new object to the collection based on its IPluginInfo.
     * 
     * @param pluginInfo IPluginInfo
     * @return IInfoObject
     * @throws SDKException if an error occurs while accessing the plugin 
     */
	public IInfoObject add( IPluginInfo pluginInfo ) throws SDKException;
	
    /**
     * Copies a given object, merges it into this collection
     * 
     * @param infoObject IInfoObject 
     * @param copyMode int, one of the CopyModes constants
     * @return IInfoObject
     * @throws SDKException
     */
	public IInfoObject copy( IInfoObject infoObject, int copyMode ) throws SDKException;
	
    /**
     * Updates the given InfoObject in this collection.
  	 * 
     * @param infoObject IInfoObject
     * @return IInfoObject
     * @throws SDKException
     */
	public IInfoObject update(IInfoObject infoObject) throws SDKException;
	
    /**
     * Merges the collection info objects into this IInfoObjects
     * 
     * @param infoObjects IInfoObjects
     * @throws SDKException
     */
	public void merge( IInfoObjects infoObjects ) throws SDKException;

    /**
     * Deletes the specified IInfoObject.  
     * @param infoObject IInfoObject
     * @throws SDKException
     */
	public void delete( IInfoObject infoObject ) throws SDKException;
	
    /**
     * Gets the expected result size
     * 
     * @return int
     */
	public int getResultSize();
	
    /**
     * Adds a new object to the collection.
     * 
     * @param typeName String
     * @return IInfoObject
     * @throws SDKException if an error occurs while accessing the plugin 
     */
	public IInfoObject add( String typeName) throws SDKException;
		
    /**
     * Gets the IBatchSecurityItems from an IInfoObjects
     * 
     * @return IBatchSecurityItems
     * @throws SDKException
     */
	public IBatchSecurityItems getBatchSecurityItems() throws SDKException;

}
