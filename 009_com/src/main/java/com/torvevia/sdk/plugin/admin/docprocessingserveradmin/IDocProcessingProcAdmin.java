/*
 * Declares the administration surface of a document processing server, where every method may
 * throw SDKException. Nine settings each have a getter and setter with the Update suffix and a
 * plain getter, so pending and running values can be compared. Compared with the cache server
 * admin it drops cache size, drive space, hit rate and the connection list, and adds
 * processing-time and child-process settings and two more metrics.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The administration of a document processing server: the settings it runs with (the *Update methods read and set the ones it runs with after its restart) and its metrics.
 */
public interface IDocProcessingProcAdmin
{
    public void commit() throws SDKException;

    public String getDirectoryUpdate() throws SDKException;

    public void setDirectoryUpdate(String value) throws SDKException;

    public int getMaxThreadsUpdate() throws SDKException;

    public void setMaxThreadsUpdate(int nValue) throws SDKException;

    public int getMaxIdleTimeUpdate() throws SDKException;

    public void setMaxIdleTimeUpdate(int nValue) throws SDKException;

    public boolean isRefreshAlwaysHitsDBUpdate() throws SDKException;

    public void setRefreshAlwaysHitsDBUpdate(boolean nValue) throws SDKException;

    public int getRefreshUpdate() throws SDKException;

    public void setRefreshUpdate(int nValue) throws SDKException;

    /**
     * Processing time and the two child-process settings below exist only on the processing
     * server, not in the cache server admin.
     */
    public int getMaxProcessingTimeUpdate() throws SDKException;

    public void setMaxProcessingTimeUpdate(int nValue) throws SDKException;

    public int getMaxNumPrestartedChildrenUpdate() throws SDKException;

    public void setMaxNumPrestartedChildrenUpdate(int nValue) throws SDKException;

    public int getMaxLifetimeJobsPerChildUpdate() throws SDKException;

    public void setMaxLifetimeJobsPerChildUpdate(int nValue) throws SDKException;

    public boolean isShareDataUpdate() throws SDKException;

    public void setShareDataUpdate(boolean value) throws SDKException;

    public String getDirectory() throws SDKException;

    public int getMaxThreads() throws SDKException;

    public int getMaxIdleTime() throws SDKException;

    public boolean isRefreshAlwaysHitsDB() throws SDKException;

    public int getRefresh() throws SDKException;

    public int getMaxProcessingTime() throws SDKException;

    public int getMaxNumPrestartedChildren() throws SDKException;

    public int getMaxLifetimeJobsPerChild() throws SDKException;

    public boolean isShareData() throws SDKException;

    /**
     * From here on the getters are metrics with no setter.
     */
    public int getConnections() throws SDKException;

    public int getQueuedRequests() throws SDKException;

    public int getThreads() throws SDKException;

    public int getTotalRequests() throws SDKException;

    public int getBytesTransferred() throws SDKException;

    public String getObjectTypeName() throws SDKException;

    public String getObjectDLLName() throws SDKException;

    /**
     * Read-only: neither failed requests nor max child processes has an Update pair or setter, so
     * no call here changes them.
     */
    public int getFailedRequests() throws SDKException;

    public int getMaxChildProcesses() throws SDKException;
}
