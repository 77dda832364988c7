/*
 * Gives typed access to a page server's settings and runtime counters. Each configurable setting
 * uses one key in three accessors: the plain getter reads the current metric, the ...Update getter
 * reads the stored property, and the ...Update setter writes with setServerProperty on the object
 * from getServiceAdmin(). Counters such as connections, threads and total requests have only a
 * metric getter. initialize ends by calling initServiceAdmin under the lister name, and commit()
 * calls commit on the same service admin the setters use.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin;

class PageServerAdmin extends AbstractServerAdmin implements IPageServerAdmin
{
    PageServerAdmin()
    {
    }

    @Override
    public void initialize(String cmsClusterName, Object cms, String serverPropID, IInfoObject parentInfo) throws SDKException
    {
        super.initialize(cmsClusterName, cms, serverPropID, parentInfo);
        // Base initialization comes first; CacheServerAdmin calls this whole method and then
        // re-runs initServiceAdmin with its own lister name.
        initServiceAdmin(PageServerAdmin.LISTER_NAME);
    }

    static final String LISTER_NAME="PageServerAdmin";

    /**
     * Each string is the server's name for the value and serves as both metric key and property
     * key, so editing one changes the getter, the Update getter and the setter of that setting
     * together.
     */
    protected static final String PROPERTY_DIRECTORY = "Directory";
    protected static final String PROPERTY_MAX_THREADS = "MaxThreads";
    protected static final String PROPERTY_MAX_IDLE_TIME = "MaxIdleTime";
    protected static final String PROPERTY_LIMITED_DB_RECORD= "LimitedDBRecNum";
    /**
     * Same string as CacheServerAdmin's PROPERTY_REFRESH_ALWAYS_HITS_DB, which reads it as a
     * string; this class reads it through getBoolMetric and getBoolProp.
     */
    protected static final String PROPERTY_REFRESH_ALWAYS_HIT = "RefreshAlwaysHitsDb";
    protected static final String PROPERTY_REFRESH = "Refresh";
    protected static final String PROPERTY_MAX_PROC_TIME = "ProcThreadIdleTime";
    /**
     * A negative flag: the automatic-disconnect accessors below invert it on every read and every
     * write.
     */
    protected static final String PROPERTY_NO_AUTO_DISCONNECT = "noAutomaticDBDisconnect";
    protected static final String PROPERTY_CONNECTIONS = "NumConnections";
    protected static final String PROPERTY_QUEUED_REQUESTS = "NumQueuedReqs";
    protected static final String PROPERTY_THREADS = "NumThreads";
    protected static final String PROPERTY_TOTAL_REQUESTS = "TotalReqs";
    protected static final String PROPERTY_BYTES_TRANSFERRED = "BytesTransfered";
    protected static final String PROPERTY_SERVER_LOAD = "ServerLoad";



    public String getDirectory() throws SDKException
    {
        return getStringMetric(PROPERTY_DIRECTORY);
    }

    public String getDirectoryUpdate() throws SDKException
    {
        return getStringProp(PROPERTY_DIRECTORY);
    }

    public void setDirectoryUpdate(String newVal) throws SDKException
    {
        getServiceAdmin().setServerProperty(PROPERTY_DIRECTORY, newVal);
    }    

    public int getMaxThreads() throws SDKException
    {
        return getIntMetric(PROPERTY_MAX_THREADS);
    }

    public int getMaxThreadsUpdate() throws SDKException
    {
        return getIntProp(PROPERTY_MAX_THREADS);
    }

    public void setMaxThreadsUpdate(int newVal) throws SDKException
    {
        // Integer settings are boxed for setServerProperty, while the boolean settings below are
        // written as the strings "true" and "false".
        getServiceAdmin().setServerProperty(PROPERTY_MAX_THREADS, new Integer(newVal));
    }

    public int getMaxIdleTime() throws SDKException
    {
        return getIntMetric(PROPERTY_MAX_IDLE_TIME);
    }

    public int getMaxIdleTimeUpdate() throws SDKException
    {
        return getIntProp(PROPERTY_MAX_IDLE_TIME);
    }

    public void setMaxIdleTimeUpdate(int newVal) throws SDKException
    {
        getServiceAdmin().setServerProperty(PROPERTY_MAX_IDLE_TIME, new Integer(newVal));
    }    

    public int getConnections() throws SDKException
    {
        // The counters from here on have only a metric getter, with no stored property or setter.
        return getIntMetric(PROPERTY_CONNECTIONS);
    }

    public int getQueuedRequests() throws SDKException
    {
        return getIntMetric(PROPERTY_QUEUED_REQUESTS);
    }

    public int getThreads() throws SDKException
    {
        return getIntMetric(PROPERTY_THREADS);
    }

    public int getTotalRequests() throws SDKException
    {
        return getIntMetric(PROPERTY_TOTAL_REQUESTS);
    }

    public int getBytesTransferred() throws SDKException
    {
        return getIntMetric(PROPERTY_BYTES_TRANSFERRED);
    }


    /* (non-Javadoc)
     * @see IPageServerAdmin#getServerLoad()
     */
    @Override
    public String getServerLoad() throws SDKException {
        throw new SDKException.NotImplemented(PROPERTY_SERVER_LOAD);
    }


    /* (non-Javadoc)
     * @see IPageServerAdmin#getDBRecordNum()
     */
    @Override
    public int getDBRecordNum() throws SDKException {
        // The limited database record count follows the same metric, property and setter pattern
        // as the other settings, on the key LimitedDBRecNum.
        return getIntMetric(PROPERTY_LIMITED_DB_RECORD);
    }


    /* (non-Javadoc)
     * @see IPageServerAdmin#getDBRecordNumUpdate()
     */
    @Override
    public int getDBRecordNumUpdate() throws SDKException {
        return getIntProp(PROPERTY_LIMITED_DB_RECORD);
    }

    /* (non-Javadoc)
     * @see IPageServerAdmin#setDBRecordNumUpdate(int)
     */
    @Override
    public void setDBRecordNumUpdate(int val) throws SDKException {
        getServiceAdmin().setServerProperty(PROPERTY_LIMITED_DB_RECORD, new Integer(val));
    }

    
    /* (non-Javadoc)
     * @see IPageServerAdmin#isRefreshAlwaysHitsDB()
     */
    @Override
    public boolean isRefreshAlwaysHitsDB() throws SDKException {
        return getBoolMetric(PROPERTY_REFRESH_ALWAYS_HIT);
    }


    /* (non-Javadoc)
     * @see IPageServerAdmin#isRefreshAlwaysHitsDBUpdate()
     */
    @Override
    public boolean isRefreshAlwaysHitsDBUpdate() throws SDKException {
        return getBoolProp(PROPERTY_REFRESH_ALWAYS_HIT);
    }

    /* (non-Javadoc)
     * @see IPageServerAdmin#setRefreshAlwaysHitsDBUpdate(boolean)
     */
    @Override
    public void setRefreshAlwaysHitsDBUpdate(boolean val) throws SDKException {
        // Written as a string, while both readers above read the same key through the boolean
        // helpers.
        getServiceAdmin().setServerProperty(PROPERTY_REFRESH_ALWAYS_HIT, val? "true":"false");

        
    }

    /* (non-Javadoc)
     * @see IPageServerAdmin#getRefresh()
     */
    @Override
    public int getRefresh() throws SDKException {
        return getIntMetric(PROPERTY_REFRESH);
    }



    /* (non-Javadoc)
     * @see IPageServerAdmin#getRefreshUpdate()
     */
    @Override
    public int getRefreshUpdate() throws SDKException {
        return getIntProp(PROPERTY_REFRESH);
    }



    /* (non-Javadoc)
     * @see IPageServerAdmin#setRefreshUpdate(int)
     */
    @Override
    public void setRefreshUpdate(int val) throws SDKException {
        getServiceAdmin().setServerProperty(PROPERTY_REFRESH, new Integer(val));
    }



    /* (non-Javadoc)
     * @see IPageServerAdmin#getMaxProcessingTime()
     */
    @Override
    public int getMaxProcessingTime() throws SDKException {
        // The processing-time setting is stored under ProcThreadIdleTime, so its key differs from
        // the method name.
        return getIntMetric(PROPERTY_MAX_PROC_TIME);
    }



    /* (non-Javadoc)
     * @see IPageServerAdmin#getMaxProcessingTimeUpdate()
     */
    @Override
    public int getMaxProcessingTimeUpdate() throws SDKException {
        return getIntProp(PROPERTY_MAX_PROC_TIME);
    }



    /* (non-Javadoc)
     * @see IPageServerAdmin#setMaxProcessingTimeUpdate(int)
     */
    @Override
    public void setMaxProcessingTimeUpdate(int val) throws SDKException {
        getServiceAdmin().setServerProperty(PROPERTY_MAX_PROC_TIME, new Integer(val));
    }



    /* (non-Javadoc)
     * @see IPageServerAdmin#isAutomaticDBDisconnect()
     */
    @Override
    public boolean isAutomaticDBDisconnect() throws SDKException {
        // Inverted: a stored noAutomaticDBDisconnect of true makes this return false.
        return !getBoolMetric(PROPERTY_NO_AUTO_DISCONNECT);
    }



    /* (non-Javadoc)
     * @see IPageServerAdmin#isAutomaticDBDisconnectUpdate()
     */
    @Override
    public boolean isAutomaticDBDisconnectUpdate() throws SDKException {
        // The same inversion, applied to the stored property instead of the live metric.
        return !getBoolProp(PROPERTY_NO_AUTO_DISCONNECT);
    }


    /* (non-Javadoc)
     * @see IPageServerAdmin#setAutomaticDBDisconnectUpdate(boolean)
     */
    @Override
    public void setAutomaticDBDisconnectUpdate(boolean val)
            throws SDKException {
        // Stores the opposite of val: passing true writes "false" to noAutomaticDBDisconnect, and
        // passing false writes "true".
        getServiceAdmin().setServerProperty(PROPERTY_NO_AUTO_DISCONNECT, val?"false":"true");
        
    }

	@Override
	public void commit() throws SDKException {
		// Calls commit on the service admin that every set...Update method writes through, so it
		// acts on the object those setters handed their values to.
		getServiceAdmin().commit();
		
	}
}
