/*
 * Declares the administration surface of a document processing cache server, where every method
 * may throw SDKException. Seven settings each have a getter and setter with the Update suffix and
 * a plain getter, so a caller can compare the two to see which settings change on restart. The
 * remaining getters are read-only metrics and descriptions of the object, and commit takes and
 * returns nothing.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The administration of a document processing cache server: the settings it runs with (the *Update methods read and set the ones it runs with after its restart) and its metrics.
 */
public interface IDocProcessingCacheAdmin
{
    public void commit() throws SDKException;

    public String getDirectoryUpdate() throws SDKException;

    public void setDirectoryUpdate(String value) throws SDKException;

    public int getMaxThreadsUpdate() throws SDKException;

    public void setMaxThreadsUpdate(int nValue) throws SDKException;

    public int getMaxIdleTimeUpdate() throws SDKException;

    public void setMaxIdleTimeUpdate(int nValue) throws SDKException;

    public int getCacheSizeUpdate() throws SDKException;

    public void setCacheSizeUpdate(int nValue) throws SDKException;

    public boolean isRefreshAlwaysHitsDBUpdate() throws SDKException;

    public void setRefreshAlwaysHitsDBUpdate(boolean nValue) throws SDKException;

    public int getRefreshUpdate() throws SDKException;

    public void setRefreshUpdate(int nValue) throws SDKException;

    public boolean isShareDataUpdate() throws SDKException;

    public void setShareDataUpdate(boolean value) throws SDKException;

    public String getDirectory() throws SDKException;

    public int getMaxThreads() throws SDKException;

    public int getMaxIdleTime() throws SDKException;

    public int getCacheSize() throws SDKException;

    public boolean isRefreshAlwaysHitsDB() throws SDKException;

    public int getRefresh() throws SDKException;

    public boolean isShareData() throws SDKException;

    public int getConnections() throws SDKException;

    public int getQueuedRequests() throws SDKException;

    public int getThreads() throws SDKException;

    public int getTotalRequests() throws SDKException;

    public int getBytesTransferred() throws SDKException;

    /**
     * The only metric returned as a long, so drive space is not bounded by the int range of the
     * other counters.
     */
    public long getDriveSpaceUsed() throws SDKException;

    public double getHitRate() throws SDKException;

    /**
     * One element per processing server this cache server is connected to, each giving the
     * server's name and its number of connections.
     */
    public IDocProcessingProcServerConnection[] getDocProcessingProcServerConnection() throws SDKException;

    public String getObjectTypeName() throws SDKException;

    public String getObjectDLLName() throws SDKException;
}
