/*
 * Gives admin access to a document-processing cache server. initialize binds a service admin to
 * the server object and keeps the config properties of the first hosted service whose CUID is not
 * one of two fixed values. Methods ending in Update read those configured properties or stage new
 * values through the service admin, and commit sends the staged values. The other getters read
 * live server metrics, sometimes under a different key from the matching property, for example
 * CacheSize against CacheSizeKB. The Update accessors and commit rely on state that only
 * initialize sets up.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingCacheAdmin;
import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingProcServerConnection;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.ObURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;

class DocProcessingCacheAdmin extends AbstractServerAdmin implements IInternalAdminService, IDocProcessingCacheAdmin
{
	private static final ILogger LOG = LoggerManager.getLogger(DocProcessingCacheAdmin.class.getName());
	/**
	 * Config properties of the chosen hosted service. It stays null unless initialize received an
	 * IServer, and every Update accessor passes it to the property helpers.
	 */
	private IServiceConfigProperties m_configProps = null;
	
	public void initialize(String serverName, Object serverInfo, String desktopURL, IInfoObject serverObject,
			IInternalInfoStore store) throws SDKException
	{
		super.initialize(serverName, serverInfo, desktopURL, serverObject, store);
		
		// Runs before getServiceAdmin is first used, here and in every setter and commit.
		initServiceAdmin("DocProcessingCacheAdmin");
	    if (serverObject instanceof IServer) 
	    {
	    	getServiceAdmin().setServerObject((IServer)serverObject);
	    	IConfiguredServices configuredServices = ((IServer) serverObject).getHostedServices();
	    	// The ID collection is copied to an array so it can be walked by index. Each element
	    	// is cast to Integer, so an ID of another type would throw ClassCastException.
	    	Object[] serviceIDs = configuredServices.getConfiguredServiceIDs().toArray();
	    	for (int i = 0; i < serviceIDs.length; i++) 
	    	{
	    		Integer thisServiceId = (Integer) serviceIDs[i];
	    		IConfiguredService curService = configuredServices.get(thisServiceId);
	    		// take the first hosted service that is not one of these two
	    		if ((curService.getCUID().equals("AeQVheJwf41Bvnk6Ww1vbYs")) || (curService.getCUID().equals("AU4X8Y8d9HVOgCcoxJVTGS4")))
	    			continue;
	    		// Only the first qualifying service in iteration order is used. For example, with
	    		// IDs 3, 5 and 7 where 3 has an excluded CUID, service 5 supplies the properties
	    		// and 7 is ignored.
	    		m_configProps = curService.getConfigProps();
                break;
	    	} 	    	
	    	// This is also reached when the host lists no services or only the two excluded ones.
	    	// Initialization then logs and fails with Unexpected.
	    	if (m_configProps == null)
	    	{
	    		LOG.error("initialize(): Unable to obtain configProps");
	            throw new SDKException.Unexpected();
	    	}
	   
	    }
	}
	
	/**
	 * Pushes the property changes staged by the Update setters through the service admin.
	 */
	public void commit() throws SDKException
	{
		getServiceAdmin().commit();
	}
	
	/**
	 * Reads the configured Directory property of the chosen service, not the live metric returned
	 * by getDirectory.
	 */
	public String getDirectoryUpdate() throws SDKException
	{
		return getStringProp("Directory", m_configProps);
	}
	
	public void setDirectoryUpdate(String value) throws SDKException
	{
		getServiceAdmin().setServerProperty("Directory", value, m_configProps);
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

	public int getCacheSizeUpdate() throws SDKException
	{
		return getIntProp("CacheSizeKB", m_configProps);
	}
	
	public void setCacheSizeUpdate(int nValue) throws SDKException
	{
		getServiceAdmin().setServerProperty("CacheSizeKB", new Integer(nValue), m_configProps);
	}

	public boolean isRefreshAlwaysHitsDBUpdate() throws SDKException
	{
		return getBoolProp("RefreshAlwaysHitsDb", m_configProps);
	}
	
	/**
	 * Booleans are staged as the strings "true" or "false", while the int setters pass a boxed
	 * Integer.
	 */
	public void setRefreshAlwaysHitsDBUpdate(boolean nValue) throws SDKException
	{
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
	
	public boolean isShareDataUpdate() throws SDKException
    {
        return getBoolProp("ShareData", m_configProps);
    }
    
    public void setShareDataUpdate(boolean value) throws SDKException
    {
        getServiceAdmin().setServerProperty("ShareData",value ? "true" : "false", m_configProps);
    }

	/**
	 * From here on, values come from the server's metrics rather than from the configured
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

	/**
	 * The metric key is MaxIdleTime while the matching property is MaxIdleTimeMinutes. Refresh and
	 * RefreshIntervalSeconds differ in the same way.
	 */
	public int getMaxIdleTime() throws SDKException
	{
		return getIntMetricAsString("MaxIdleTime");
	}

	public int getCacheSize() throws SDKException
	{
		return getIntMetricAsString("CacheSize");
	}

	public boolean isRefreshAlwaysHitsDB() throws SDKException
	{
		return getBoolMetric("RefreshAlwaysHitsDb");
	}

	public int getRefresh() throws SDKException
	{
		return getIntMetricAsString("Refresh");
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

	/**
	 * The metric is read as a double and cast, which drops any fraction toward zero, so 2048.7
	 * becomes 2048.
	 */
	public long getDriveSpaceUsed() throws SDKException
	{
		return (long) getDoubleMetricAsString("DriveSpaceUsed");
	}

	public double getHitRate() throws SDKException
	{
		return getDoubleMetricAsString("HitRt");
	}
	
	/**
	 * Builds one connection object per processing server listed in the PgSvrDesc metric, whose
	 * value is a URL carrying the list in its properties. When the metric is absent, it returns
	 * null rather than an empty array.
	 */
	public IDocProcessingProcServerConnection[] getDocProcessingProcServerConnection() throws SDKException
	{
		String url = getStringMetric("PgSvrDesc");
	    
	    if (url != null)
	    {
	    	ObURL omsURL = null;
	    	try
	    	{
	    		omsURL = new ObURL(url);
	    	}
	    	catch (SILibException ex)
	    	{
	    		// bad URL
	    		throw (new SDKException.URIFormat(url, ex));
	    	}
	    	
	    	PropertyBag urlProps = omsURL.getProperties();
	    	// The LstPS bag holds one nested bag per processing server.
	    	PropertyBag pgSvrProps = urlProps.getPropertyBag("LstPS");
	    	
	    	// The array length is the bag size, and entries are fetched by Integer keys 0 to size
	    	// minus one. A bag with two servers yields ret[0] from key 0 and ret[1] from key 1.
	    	IDocProcessingProcServerConnection[] ret = new IDocProcessingProcServerConnection[pgSvrProps.size()];
	    	for (int i = 0; i < ret.length; i++)
	    	{
	    		PropertyBag svrProps = pgSvrProps.getPropertyBag(new Integer(i));
	    		ret[i] = new DocProcessingProcServerConnection(svrProps);
	    	}
	    	return ret;
	    }
	    
	    return null;
	}
	
	public String getObjectTypeName() throws SDKException
	{
		return getStringMetric("ObjectType");
	}
	
	public String getObjectDLLName() throws SDKException
	{
		return getStringMetric("ObjectDllName");
	}
}
