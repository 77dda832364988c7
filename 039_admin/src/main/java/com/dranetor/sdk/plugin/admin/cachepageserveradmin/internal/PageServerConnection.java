package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerConnection;

/**
 * One entry of the LstPS list of a cache server's page server description: a page server's name
 * and the number of connections to it.
 */
class PageServerConnection implements IPageServerConnection
{
    private String m_serverName;
    private int m_nConnections;

    /**
     * Both values are read once here, and the bag is never consulted again.
     */
    PageServerConnection(PropertyBag props)
    {
        m_serverName = props.getString(CachePageServerAdminConstants.ADMIN_SVRNAME);
        m_nConnections = props.getInt(CachePageServerAdminConstants.ADMIN_NUMCONN);
    }

    public String getServerName()
    {
        return m_serverName;
    }

    public int getConnections()
    {
        return m_nConnections;
    }
}
