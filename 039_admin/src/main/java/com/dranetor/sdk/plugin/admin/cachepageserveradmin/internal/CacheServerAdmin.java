/*
 * Extends the page-server admin with cache-server settings and metrics. initialize runs the
 * parent's setup first, then calls initServiceAdmin under its own name. For an IServer object, it
 * also loads a second config-properties set into a private field that hides the parent's field of
 * the same name. The *Update methods declared here read and write that set through the service
 * admin, and the plain getters read metric values by key.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerConnection;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.ObjectURL;

class CacheServerAdmin extends PageServerAdmin implements ICacheServerAdmin
{ 


    /**
     * Separate from the parent's private m_configProps: only methods declared in this class use
     * it, so inherited setters such as setDirectoryUpdate still go through the parent's set.
     */
    private IServiceConfigProperties m_configProps;

    CacheServerAdmin()
    {
        m_configProps = null;
    }

    public void initialize(String serverName, Object serverInfo, String infoType, IInfoObject object, IInternalInfoStore info)
        throws SDKException
    {
        super.initialize(serverName, serverInfo, infoType, object, info);
        // Runs after the initServiceAdmin call that super.initialize already made with the
        // page-server name.
        initServiceAdmin("CacheServerAdmin");
        // When object is not an IServer, this field stays null.
        if (object instanceof IServer)
            m_configProps = getServiceAdmin().getServiceConfigProperties((IServer)object, 
                "AXPgzfTXG45JhO4CX4BS.4s");
    }

    public int getCacheSizeUpdate()
        throws SDKException
    {
        return getIntProp("CacheSizeKB", m_configProps);
    }

    public void setCacheSizeUpdate(int cacheSize)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("CacheSizeKB", new Integer(cacheSize), m_configProps);
    }

    public int getRefreshUpdate()
        throws SDKException
    {
        return getIntProp("RefreshIntervalSeconds", m_configProps);
    }

    public void setRefreshUpdate(int interval)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("RefreshIntervalSeconds", new Integer(interval), m_configProps);
    }

    public boolean isDbAlwaysHitOnRefreshUpdate()
        throws SDKException
    {
        // Any letter case of "true" reads as true; every other string reads as false.
        return getStringProp("RefreshAlwaysHitsDb", m_configProps).equalsIgnoreCase("true");
    }

    public void setDbAlwaysHitOnRefreshUpdate(boolean alwaysHitDatabase)
        throws SDKException
    {
        // Written as the literal strings "true" or "false", which the reader above compares
        // against.
        getServiceAdmin().setServerProperty("RefreshAlwaysHitsDb", alwaysHitDatabase ? "true" : "false", m_configProps);
    }

    public int getCacheSize()
        throws SDKException
    {
        return getIntMetric("CacheSize");
    }

    public int getRefresh()
        throws SDKException
    {
        return getIntMetric("Refresh");
    }

    public boolean isDbAlwaysHitOnRefresh()
        throws SDKException
    {
        // Comparing from the literal side makes a null metric read as false instead of throwing.
        return "true".equalsIgnoreCase(getStringMetric("RefreshAlwaysHitsDb"));
    }

    public long getDriveSpaceUsed()
        throws SDKException
    {
        // Widens the int metric to long; the range is still that of an int.
        return (long)getIntMetric("DriveSpaceUsed");
    }

    public double getHitRate()
        throws SDKException
    {
        return getDoubleMetric("HitRt");
    }

    public IPageServerConnection[] getPageServerConnection()
        throws SDKException
    {
        // raw string value that we'll construct an ObjectURL from
        final String regDesc = getStringMetric("PgSvrDesc");
        // A null PgSvrDesc metric yields null rather than an empty array.
        if(regDesc!=null){
            ObjectURL objUri = null;
            try
            {
                objUri = new ObjectURL(regDesc);
            }
            catch (SDKException e)
            {
                // A parse failure is rethrown as URIFormat carrying the raw string and the
                // original cause.
                throw new SDKException.URIFormat(regDesc, e);
            }
            PropertyBag uriBag = (PropertyBag) objUri.getProperties();

            PropertyBag listBag = uriBag.getPropertyBag("LstPS");
            // LstPS holds one nested bag per connection, keyed by Integer index from 0. For a list
            // bag of size 2, the loop reads keys 0 and 1 and builds a two-element array.
            IPageServerConnection pageServerConn[] = new IPageServerConnection[listBag.size()];
            for (int i = 0; i < pageServerConn.length; i++)
            {
                PropertyBag objBag = listBag.getPropertyBag(new Integer(i));
                pageServerConn[i] = new PageServerConnection(objBag);
            }
    
            return pageServerConn;
        }else{
          return null;
        }
    }
}
