/*
 * Gives admin access to a document-processing server, using the same initialization as the cache
 * admin. It binds a service admin to the server object and keeps the config properties of the
 * first hosted service outside two fixed CUIDs, failing with Unexpected when none is found. Update
 * getters and setters read or stage those properties, including processing-time and child-process
 * limits, and commit sends the staged changes. The remaining getters read live metrics such as
 * request, thread and failure counts.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingProcAdmin;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;

class DocProcessingProcAdmin extends AbstractServerAdmin implements IInternalAdminService, IDocProcessingProcAdmin
{
	private static final ILogger LOG = LoggerManager.getLogger(DocProcessingProcAdmin.class.getName());
	/**
	 * Config properties of the chosen hosted service. It stays null unless initialize received an
	 * IServer, and every Update accessor depends on it.
	 */
	private IServiceConfigProperties m_configProps = null;

	public void initialize(String serverName, Object serverInfo, String desktopURL, IInfoObject serverObject,
			IInternalInfoStore store) throws SDKException
	{
		super.initialize(serverName, serverInfo, desktopURL, serverObject, store);
		
		initServiceAdmin("DocProcessingProcAdmin");
	    if (serverObject instanceof IServer) 
	    {
	    	getServiceAdmin().setServerObject((IServer)serverObject);
	    	IConfiguredServices configuredServices = ((IServer) serverObject).getHostedServices();
	    	// The IDs are copied to an array and each one is cast to Integer, so a non-Integer ID
	    	// would throw ClassCastException.
	    	Object[] serviceIDs = configuredServices.getConfiguredServiceIDs().toArray();
	    	for (int i = 0; i < serviceIDs.length; i++) 
	    	{
	    		Integer thisServiceId = (Integer) serviceIDs[i];
	    		IConfiguredService curService = configuredServices.get(thisServiceId);
	    		// take the first hosted service that is not one of these two
	    		if ((curService.getCUID().equals("AeQVheJwf41Bvnk6Ww1vbYs")) || (curService.getCUID().equals("AU4X8Y8d9HVOgCcoxJVTGS4")))
	    			continue;
	    		// The first qualifying service wins and the loop stops. Any later hosted services
	    		// are never examined.
	    		m_configProps = curService.getConfigProps();
                break;
	    	} 
	    	
	    	// Covers a host with no services or only excluded ones. The error is logged before
	    	// Unexpected is thrown.
	    	if (m_configProps == null)
	    	{
	    		LOG.error("initialize(): Unable to obtain configProps");
	            throw new SDKException.Unexpected();
	    	}
	   
	    }
	}
	
	public void commit() throws SDKException
	{
		getServiceAdmin().commit();
	}
	
	/**
	 * The configured directory is stored under TempDir, while the getDirectory metric is read
	 * under Directory.
	 */
	public String getDirectoryUpdate() throws SDKException
	{
		return getStringProp("TempDir", m_configProps);
	}
	
	public void setDirectoryUpdate(String value) throws SDKException
	{
		getServiceAdmin().setServerProperty("TempDir", value, m_configProps);
	}

	public int getMaxThreadsUpdate() throws SDKException
	{
		return getIntProp("MaxThreads", m_configProps);
	}
	
	public void setMaxThreadsUpdate(int nValue) throws SDKException
	{
		getServiceAdmin().setServerProperty("MaxThreads", new Integer(nValue), m_configProps);
	}

	public int getMaxIdleTimeUpdate() throws SDKException
	{
		return getIntProp("MaxIdleTimeMinutes", m_configProps);
	}
	
	public void setMaxIdleTimeUpdate(int nValue) throws SDKException
	{
		getServiceAdmin().setServerProperty("MaxIdleTimeMinutes", new Integer(nValue), m_configProps);
	}

	public boolean isRefreshAlwaysHitsDBUpdate() throws SDKException
	{
		return getBoolProp("RefreshAlwaysHitsDb", m_configProps);
	}
	
	public void setRefreshAlwaysHitsDBUpdate(boolean nValue) throws SDKException
	{
		// Booleans are staged as the strings "true" or "false", whereas int settings are passed as
		// boxed Integers.
		getServiceAdmin().setServerProperty("RefreshAlwaysHitsDb", nValue ? "true" : "false", m_configProps);
	}

	public int getRefreshUpdate() throws SDKException
	{
		return getIntProp("RefreshIntervalSeconds", m_configProps);
	}
	
	public void setRefreshUpdate(int nValue) throws SDKException
	{
		getServiceAdmin().setServerProperty("RefreshIntervalSeconds", new Integer(nValue), m_configProps);
	}

	/**
	 * The max processing time is kept under ProcThreadIdleTime, both as a property and as a
	 * metric.
	 */
	public int getMaxProcessingTimeUpdate() throws SDKException
	{
		return getIntProp("ProcThreadIdleTime", m_configProps);
	}
	
	public void setMaxProcessingTimeUpdate(int nValue) throws SDKException
	{
		getServiceAdmin().setServerProperty("ProcThreadIdleTime", new Integer(nValue), m_configProps);
	}

	public int getMaxNumPrestartedChildrenUpdate() throws SDKException
	{
		return getIntProp("MaxNumPrestartedChildren", m_configProps);
	}
	
	public void setMaxNumPrestartedChildrenUpdate(int nValue) throws SDKException
	{
		getServiceAdmin().setServerProperty("MaxNumPrestartedChildren", new Integer(nValue), m_configProps);
	}

	public int getMaxLifetimeJobsPerChildUpdate() throws SDKException
	{
		return getIntProp("MaxLifetimeJobsPerChild", m_configProps);
	}
	
	public void setMaxLifetimeJobsPerChildUpdate(int nValue) throws SDKException
	{
		getServiceAdmin().setServerProperty("MaxLifetimeJobsPerChild", new Integer(nValue), m_configProps);
	}

	public boolean isShareDataUpdate() throws SDKException
    {
        return getBoolProp("ShareData", m_configProps);
    }
    
    public void setShareDataUpdate(boolean value) throws SDKException
    {
        getServiceAdmin().setServerProperty("ShareData",value ? "true" : "false", m_configProps);
    }
	
	/**
	 * From here on, values are read from live server metrics rather than from the configured
	 * properties.
	 */
	public String getDirectory() throws SDKException
	{
		return getStringMetric("Directory");
	}

	public int getMaxThreads() throws SDKException
	{
		return getIntMetricAsString("MaxThreads");
	}

	public int getMaxIdleTime() throws SDKException
	{
		// Unlike the cache admin, this metric key matches the property key MaxIdleTimeMinutes.
		return getIntMetricAsString("MaxIdleTimeMinutes");
	}

	public boolean isRefreshAlwaysHitsDB() throws SDKException
	{
		return getBoolMetric("RefreshAlwaysHitsDb");
	}

	public int getRefresh() throws SDKException
	{
		return getIntMetricAsString("Refresh");
	}

	public int getMaxProcessingTime() throws SDKException
	{
		return getIntMetricAsString("ProcThreadIdleTime");
	}

	public int getMaxNumPrestartedChildren() throws SDKException
	{
		return getIntMetricAsString("MaxNumPrestartedChildren");
	}

	public int getMaxLifetimeJobsPerChild() throws SDKException
	{
		return getIntMetricAsString("MaxLifetimeJobsPerChild");
	}

	public boolean isShareData() throws SDKException
    {
        return getBoolMetric("ShareData");
    }

	public int getConnections() throws SDKException
	{
		return getIntMetricAsString("NumConnections");
	}

	public int getQueuedRequests() throws SDKException
	{
		return getIntMetricAsString("NumQueuedReqs");
	}

	public int getThreads() throws SDKException
	{
		return getIntMetricAsString("NumThreads");
	}

	public int getTotalRequests() throws SDKException
	{
		return getIntMetricAsString("TotalReqs");
	}

	public int getBytesTransferred() throws SDKException
	{
		return getIntMetricAsString("BytesTransfered");
	}
	
	public String getObjectTypeName() throws SDKException
	{
		return getStringMetric("ObjectType");
	}
	
	public String getObjectDLLName() throws SDKException
	{
		return getStringMetric("ObjectDllName");
	}

	/**
	 * Failures are read from TotalReqsFailed, separate from the TotalReqs count behind
	 * getTotalRequests.
	 */
	public int getFailedRequests() throws SDKException
	{
		return getIntMetricAsString("TotalReqsFailed");
	}

	public int getMaxChildProcesses() throws SDKException
	{
		return getIntMetricAsString("MaxChildProcesses");
	}
}
