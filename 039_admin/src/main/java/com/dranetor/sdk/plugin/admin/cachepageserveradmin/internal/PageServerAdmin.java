/*
 * Admin plugin for a page server, built on AbstractServerAdmin. initialize runs the base setup,
 * calls initServiceAdmin, and, when the object is an IServer, loads a config-properties set into
 * m_configProps. Each *Update pair reads or writes one config key through that set, and commit
 * asks the same service admin to commit. The plain getters read metric values by key instead,
 * which is a separate source from the config set, and several settings use different key names on
 * each side.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;

class PageServerAdmin extends AbstractServerAdmin implements IPageServerAdmin
{ 

    /**
     * Stays null unless initialize receives an IServer; every *Update method passes it to the
     * service admin or to a prop reader.
     */
    private IServiceConfigProperties m_configProps;

    PageServerAdmin()
    {
        m_configProps = null;
    }

    public void initialize(String serverName, Object serverInfo, String infoType, IInfoObject object, IInternalInfoStore info)
        throws SDKException
    {
        super.initialize(serverName, serverInfo, infoType, object, info);
        // CacheServerAdmin reaches this through super.initialize and then makes its own
        // initServiceAdmin call.
        initServiceAdmin("PageServerAdmin");
        if (object instanceof IServer)
            m_configProps = getServiceAdmin().getServiceConfigProperties((IServer)object, 
                "Ab3MmM3LsHlBpUBEcOKp7hI");
    }

    public String getDirectoryUpdate()
        throws SDKException
    {
        // The directory setting is stored under config key TempDir, while getDirectory reads the
        // metric named Directory.
        return getStringProp("TempDir", m_configProps);
    }

    public void setDirectoryUpdate(String directory)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("TempDir", directory, m_configProps);
    }

    public int getMaxThreadsUpdate()
        throws SDKException
    {
        return getIntProp("MaxThreads", m_configProps);
    }

    public void setMaxThreadsUpdate(int numThreads)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("MaxThreads", new Integer(numThreads), m_configProps);
    }

    public int getMaxIdleTimeUpdate()
        throws SDKException
    {
        // The config key carries a Seconds suffix; getMaxIdleTime reads the metric named
        // MaxIdleTime instead.
        return getIntProp("MaxIdleTimeSeconds", m_configProps);
    }

    public void setMaxIdleTimeUpdate(int numSecs)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("MaxIdleTimeSeconds", new Integer(numSecs), m_configProps);
    }

    public int getDBRecordNumUpdate()
        throws SDKException
    {
        // Config and metric share the LimitedDBRecNum key.
        return getIntProp("LimitedDBRecNum", m_configProps);
    }

    public void setDBRecordNumUpdate(int numRecords)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("LimitedDBRecNum", new Integer(numRecords), m_configProps);
    }

    public boolean isRefreshAlwaysHitsDBUpdate()
        throws SDKException
    {
        return getBoolProp("RefreshAlwaysHitsDb", m_configProps);
    }

    public void setRefreshAlwaysHitsDBUpdate(boolean refreshAlwaysHitsDB)
        throws SDKException
    {
        // Booleans are written as the strings "true" or "false".
        getServiceAdmin().setServerProperty("RefreshAlwaysHitsDb", refreshAlwaysHitsDB ? "true" : "false", m_configProps);
    }

    public int getRefreshUpdate()
        throws SDKException
    {
        // CacheServerAdmin overrides this pair with versions that use its own config set instead
        // of this one.
        return getIntProp("RefreshIntervalSeconds", m_configProps);
    }

    public void setRefreshUpdate(int numSecs)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("RefreshIntervalSeconds", new Integer(numSecs), m_configProps);
    }

    public int getMaxProcessingTimeUpdate()
        throws SDKException
    {
        // Maximum processing time maps to the ProcThreadIdleTime key, both here and in
        // getMaxProcessingTime.
        return getIntProp("ProcThreadIdleTime", m_configProps);
    }

    public void setMaxProcessingTimeUpdate(int seconds)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("ProcThreadIdleTime", new Integer(seconds), m_configProps);
    }

    public boolean isAutomaticDBDisconnectUpdate()
        throws SDKException
    {
        // The stored key is the negated setting, so a stored true reads back as disabled.
        return !getBoolProp("noAutomaticDBDisconnect", m_configProps);
    }

    public void setAutomaticDBDisconnectUpdate(boolean enabled)
        throws SDKException
    {
        // For example, setAutomaticDBDisconnectUpdate(true) stores noAutomaticDBDisconnect as
        // "false", which isAutomaticDBDisconnectUpdate then reads back as true.
        getServiceAdmin().setServerProperty("noAutomaticDBDisconnect", enabled ? "false" : "true", m_configProps);
    }

    public void commit()
        throws SDKException
    {
        // Commits through the same service admin that every *Update setter here writes to.
        getServiceAdmin().commit();
    }

    public String getDirectory()
        throws SDKException
    {
        return getStringMetric("Directory");
    }

    public int getMaxThreads()
        throws SDKException
    {
        return getIntMetric("MaxThreads");
    }

    public int getMaxIdleTime()
        throws SDKException
    {
        return getIntMetric("MaxIdleTime");
    }

    public int getConnections()
        throws SDKException
    {
        return getIntMetric("NumConnections");
    }

    public int getQueuedRequests()
        throws SDKException
    {
        return getIntMetric("NumQueuedReqs");
    }

    public int getThreads()
        throws SDKException
    {
        return getIntMetric("NumThreads");
    }

    public int getTotalRequests()
        throws SDKException
    {
        return getIntMetric("TotalReqs");
    }

    public int getBytesTransferred()
        throws SDKException
    {
        // The metric key keeps the spelling BytesTransfered, matching PROP_NUMBYTESTRANSFERED, and
        // the value is read as an int.
        return getIntMetric("BytesTransfered");
    }

    public String getServerLoad()
        throws SDKException
    {
        throw new SDKException.NotImplemented("ServerLoad");
    }

    public int getDBRecordNum()
        throws SDKException
    {
        return getIntMetric("LimitedDBRecNum");
    }

    public boolean isRefreshAlwaysHitsDB()
        throws SDKException
    {
        return getBoolMetric("RefreshAlwaysHitsDb");
    }

    public int getRefresh()
        throws SDKException
    {
        return getIntMetric("Refresh");
    }

    public int getMaxProcessingTime()
        throws SDKException
    {
        return getIntMetric("ProcThreadIdleTime");
    }

    public boolean isAutomaticDBDisconnect()
        throws SDKException
    {
        // Same inversion as on the config side: the metric names the negated setting.
        return !getBoolMetric("noAutomaticDBDisconnect");
    }
}
