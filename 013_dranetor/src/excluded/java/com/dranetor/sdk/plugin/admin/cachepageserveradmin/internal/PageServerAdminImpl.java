/*
 * Administers a page server. Each setting has an *Update getter that reads it through
 * getStringProp, getIntProp or getBoolProp, and a setter that writes it through the service
 * admin's setServerProperty; the matching plain getter reads the live value through a get*Metric
 * helper. Both sides use one key from CacheAdminProperties, so getMaxThreadsUpdate and
 * getMaxThreads both use MaxThreads. Integer settings are passed as Integer objects and boolean
 * settings as the text "true" or "false". commit is a separate call that forwards to the service
 * admin's commit.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin;

/**
 * Implementation of the PageServer interface <code>IPageServerAdmin</code>
 * 
 */
class PageServerAdminImpl extends AbstractServerAdmin implements IPageServerAdmin {


    /**
     * initialize
     */
    public void initialize(String serverName, Object pSessionMgr, String cuid,
            IInfoObject pObject) throws SDKException {
        // The base initialize comes before initServiceAdmin; CacheServerAdminImpl calls this
        // method and then calls initServiceAdmin again with its own name.
        super.initialize(serverName, pSessionMgr, cuid, pObject);
        initServiceAdmin("PageServerAdmin");
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getDirectoryUpdate()
	 */
	public String getDirectoryUpdate() throws SDKException
	{
        // Stored directory text; getDirectory reads the live metric under the same Directory key.
        return getStringProp(CacheAdminProperties.DIRECTORY);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#setDirectoryUpdate(java.lang.String)
	 */
	public void setDirectoryUpdate(String sDirectory) throws SDKException
	{
        // The string is passed on unchanged, with no check of its form.
        getServiceAdmin().setServerProperty(CacheAdminProperties.DIRECTORY,
                sDirectory);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getMaxThreadsUpdate()
	 */
	public int getMaxThreadsUpdate() throws SDKException
	{
        // Stored thread ceiling under MaxThreads; getMaxThreads reads the metric under the same
        // key.
        return getIntProp(CacheAdminProperties.MAX_THREADS);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#setMaxThreadsUpdate(int)
	 */
	public void setMaxThreadsUpdate(int nMaxThreads) throws SDKException
	{
        // Boxed as an Integer for setServerProperty; no range check is made here, so zero or
        // negative values are passed on as given.
        getServiceAdmin().setServerProperty(CacheAdminProperties.MAX_THREADS,
                new Integer(nMaxThreads));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getMaxIdleTimeUpdate()
	 */
	public int getMaxIdleTimeUpdate() throws SDKException
	{
        return getIntProp(CacheAdminProperties.MAX_IDLE_TIME);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#setMaxIdleTimeUpdate(int)
	 */
	public void setMaxIdleTimeUpdate(int nMaxIdleTime) throws SDKException
	{
        getServiceAdmin().setServerProperty(CacheAdminProperties.MAX_IDLE_TIME,
                new Integer(nMaxIdleTime));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getDBRecordNumUpdate()
	 */
	public int getDBRecordNumUpdate() throws SDKException
	{
        // Stored LimitedDBRecNum setting; getDBRecordNum reads its live metric.
        return getIntProp(CacheAdminProperties.LIMITED_DB_REC_NUM);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#setDBRecordNumUpdate(int)
	 */
	public void setDBRecordNumUpdate(int nNum) throws SDKException
	{
        getServiceAdmin().setServerProperty(
                CacheAdminProperties.LIMITED_DB_REC_NUM, new Integer(nNum));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#isRefreshAlwaysHitsDBUpdate()
	 */
	public boolean isRefreshAlwaysHitsDBUpdate() throws SDKException
	{
        // Read through getBoolProp, while CacheServerAdminImpl reads this same key as text and
        // compares it with "true".
        return getBoolProp(CacheAdminProperties.REFRESH_ALWAYS_HITS_DB);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#setRefreshAlwaysHitsDBUpdate(boolean)
	 */
	public void setRefreshAlwaysHitsDBUpdate(boolean bHitDB) throws SDKException
	{
        // Written as the text "true" or "false", the same form CacheServerAdminImpl's
        // setDbAlwaysHitOnRefreshUpdate writes for this key.
        getServiceAdmin().setServerProperty(
                CacheAdminProperties.REFRESH_ALWAYS_HITS_DB,
                bHitDB ? "true" : "false");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getRefreshUpdate()
	 */
	public int getRefreshUpdate() throws SDKException
	{
        return getIntProp(CacheAdminProperties.REFRESH);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#setRefreshUpdate(int)
	 */
	public void setRefreshUpdate(int nHour) throws SDKException
	{
        // The parameter is stored as the Refresh value with no unit conversion.
        getServiceAdmin().setServerProperty(CacheAdminProperties.REFRESH,
                new Integer(nHour));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getMaxProcessingTimeUpdate()
	 */
	public int getMaxProcessingTimeUpdate() throws SDKException
	{
        // Maximum processing time is kept under the ProcThreadIdleTime key;
        // setMaxProcessingTimeUpdate and getMaxProcessingTime use the same key.
        return getIntProp(CacheAdminProperties.PROC_THREAD_IDLE_TIME);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#setMaxProcessingTimeUpdate(int)
	 */
	public void setMaxProcessingTimeUpdate(int nTime) throws SDKException
	{
        getServiceAdmin().setServerProperty(
                CacheAdminProperties.PROC_THREAD_IDLE_TIME, new Integer(nTime));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#isAutomaticDBDisconnectUpdate()
	 */
	public boolean isAutomaticDBDisconnectUpdate() throws SDKException
	{
        // The stored key holds the opposite sense, so a stored true means automatic disconnect is
        // off and this returns false.
        return !getBoolProp(CacheAdminProperties.NO_AUTOMATIC_DB_DISCONNECT);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#setAutomaticDBDisconnectUpdate(boolean)
	 */
	public void setAutomaticDBDisconnectUpdate(boolean bAuto) throws SDKException
	{
        // Inverts before writing: bAuto true stores "false" and bAuto false stores "true", which
        // isAutomaticDBDisconnectUpdate negates back to the caller's value.
        getServiceAdmin().setServerProperty(
                CacheAdminProperties.NO_AUTOMATIC_DB_DISCONNECT,
                bAuto ? "false" : "true");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#commit()
	 */
	public void commit() throws SDKException
	{
        // Forwards to the service admin's commit; the setters in this class only call
        // setServerProperty, so this is a separate step callers make after them.
        getServiceAdmin().commit();
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getDirectory()
	 */
	public String getDirectory() throws SDKException
	{
        // Live directory value, as opposed to the stored one from getDirectoryUpdate.
        return getStringMetric(CacheAdminProperties.DIRECTORY);
	}
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getMaxThreads()
	 */
	public int getMaxThreads() throws SDKException
	{
        return getIntMetric(CacheAdminProperties.MAX_THREADS);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getMaxIdleTime()
	 */
	public int getMaxIdleTime() throws SDKException
	{
        return getIntMetric(CacheAdminProperties.MAX_IDLE_TIME);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getConnections()
	 */
	public int getConnections() throws SDKException
	{
        // Reads the NumConnections metric, not the NumConn key.
        return getIntMetric(CacheAdminProperties.NUM_CONNECTIONS);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getQueuedRequests()
	 */
	public int getQueuedRequests() throws SDKException
	{
        return getIntMetric(CacheAdminProperties.NUM_QUEUED_REQS);
	}
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getThreads()
	 */
	public int getThreads() throws SDKException
	{
        return getIntMetric(CacheAdminProperties.NUM_THREADS);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getTotalRequests()
	 */
	public int getTotalRequests() throws SDKException
	{
        return getIntMetric(CacheAdminProperties.TOTAL_REQS);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getBytesTransferred()
	 */
	public int getBytesTransferred() throws SDKException
	{
        // Returned as an int, so the count is limited to int range.
        return getIntMetric(CacheAdminProperties.BYTES_TRANSFERED);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getServerLoad()
	 */
	public String getServerLoad() throws SDKException
	{
		// No metric is read; every call throws NotImplemented carrying the ServerLoad property
		// name.
		throw new SDKException.NotImplemented(
				CacheAdminProperties.SERVER_LOAD);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getDBRecordNum()
	 */
	public int getDBRecordNum() throws SDKException
	{
        return getIntMetric(CacheAdminProperties.LIMITED_DB_REC_NUM);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#isRefreshAlwaysHitsDB()
	 */
	public boolean isRefreshAlwaysHitsDB() throws SDKException
	{
        return getBoolMetric(CacheAdminProperties.REFRESH_ALWAYS_HITS_DB);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getRefresh()
	 */
	public int getRefresh() throws SDKException
	{
        // Same Refresh key that CacheServerAdminImpl.getRefresh reads.
        return getIntMetric(CacheAdminProperties.REFRESH);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#getMaxProcessingTime()
	 */
	public int getMaxProcessingTime() throws SDKException
	{
        // Live counterpart of getMaxProcessingTimeUpdate, using the same ProcThreadIdleTime key.
        return getIntMetric(CacheAdminProperties.PROC_THREAD_IDLE_TIME);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin#isAutomaticDBDisconnect()
	 */
	public boolean isAutomaticDBDisconnect() throws SDKException
	{
        // the server stores the negated flag
        return !getBoolMetric(CacheAdminProperties.NO_AUTOMATIC_DB_DISCONNECT);
    }

}
