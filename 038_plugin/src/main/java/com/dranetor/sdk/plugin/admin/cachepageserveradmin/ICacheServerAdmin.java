package com.dranetor.sdk.plugin.admin.cachepageserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Administers a cache server. The <code>...Update</code> accessors read and write the settings
 * the server takes after a commit and a restart; the others read the running server's metrics.
 * <code>getPageServerConnection()</code> lists the page servers the cache server is connected to,
 * or gives <code>null</code> when the server reports none.
 */
public interface ICacheServerAdmin
{
    int getCacheSizeUpdate() throws SDKException;

    void setCacheSizeUpdate(int cacheSize) throws SDKException;

    int getRefreshUpdate() throws SDKException;

    void setRefreshUpdate(int interval) throws SDKException;

    boolean isDbAlwaysHitOnRefreshUpdate() throws SDKException;

    void setDbAlwaysHitOnRefreshUpdate(boolean alwaysHitDatabase) throws SDKException;

    int getCacheSize() throws SDKException;

    int getRefresh() throws SDKException;

    boolean isDbAlwaysHitOnRefresh() throws SDKException;

    long getDriveSpaceUsed() throws SDKException;

    double getHitRate() throws SDKException;

    IPageServerConnection[] getPageServerConnection() throws SDKException;
}
