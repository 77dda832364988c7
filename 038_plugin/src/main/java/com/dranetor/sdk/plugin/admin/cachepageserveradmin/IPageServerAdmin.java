/*
 * Declares the page server's administration: each staged setting has a get...Update or is...Update
 * reader and a set...Update writer, commit() ends a batch of those writes, and a plain getter such
 * as getMaxThreads() reads the matching value now in force. Counters such as getTotalRequests()
 * have no setter. Every method can throw SDKException.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Administers a page server. The <code>...Update</code> accessors read and write the settings
 * the server takes after <code>commit()</code> and a restart; the others read the running server's
 * current values (metrics).
 */
public interface IPageServerAdmin
{
    String getDirectoryUpdate() throws SDKException;

    void setDirectoryUpdate(String directory) throws SDKException;

    int getMaxThreadsUpdate() throws SDKException;

    /**
     * A read of getMaxThreads() straight after this call still gives the old limit, since the new
     * one applies only after commit() and a restart.
     */
    void setMaxThreadsUpdate(int numThreads) throws SDKException;

    int getMaxIdleTimeUpdate() throws SDKException;

    void setMaxIdleTimeUpdate(int numSecs) throws SDKException;

    int getDBRecordNumUpdate() throws SDKException;

    void setDBRecordNumUpdate(int numRecords) throws SDKException;

    boolean isRefreshAlwaysHitsDBUpdate() throws SDKException;

    void setRefreshAlwaysHitsDBUpdate(boolean refreshAlwaysHitsDB) throws SDKException;

    int getRefreshUpdate() throws SDKException;

    void setRefreshUpdate(int numSecs) throws SDKException;

    int getMaxProcessingTimeUpdate() throws SDKException;

    void setMaxProcessingTimeUpdate(int seconds) throws SDKException;

    boolean isAutomaticDBDisconnectUpdate() throws SDKException;

    void setAutomaticDBDisconnectUpdate(boolean enabled) throws SDKException;

    void commit() throws SDKException;

    String getDirectory() throws SDKException;

    int getMaxThreads() throws SDKException;

    int getMaxIdleTime() throws SDKException;

    /**
     * These are live counters with no ...Update pair, and the interface offers no way to set them.
     */
    int getConnections() throws SDKException;

    int getQueuedRequests() throws SDKException;

    int getThreads() throws SDKException;

    int getTotalRequests() throws SDKException;

    int getBytesTransferred() throws SDKException;

    /**
     * Unlike the other metrics, the server load comes back as a String, not a number.
     */
    String getServerLoad() throws SDKException;

    int getDBRecordNum() throws SDKException;

    boolean isRefreshAlwaysHitsDB() throws SDKException;

    int getRefresh() throws SDKException;

    int getMaxProcessingTime() throws SDKException;

    boolean isAutomaticDBDisconnect() throws SDKException;
}
