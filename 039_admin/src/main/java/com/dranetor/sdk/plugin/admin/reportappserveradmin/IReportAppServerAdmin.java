/*
 * Declares the report application server's administration with no separate ...Update set, unlike
 * the page server's interface: each setting has one getter and one setter, and commit() closes a
 * batch of setter calls. Each boolean setting has two readers, getX and isX, beside its single
 * setX. Every method can throw SDKException.
 */
package com.dranetor.sdk.plugin.admin.reportappserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Administers a report application server: its settings, which <code>commit()</code> writes
 * back, and its agent and document counts.
 */
public interface IReportAppServerAdmin
{
    /**
     * Both getAutoDBDisconnect() and isAutoDBDisconnect() read this one setting, and
     * setAutoDBDisconnect() is its only writer.
     */
    boolean getAutoDBDisconnect() throws SDKException;

    boolean isAutoDBDisconnect() throws SDKException;

    void setAutoDBDisconnect(boolean flag) throws SDKException;

    /**
     * This timeout is given in minutes, as is the DB refresh interval set by
     * setMinutesBetweenDBRefresh().
     */
    int getAgentTimeoutMins() throws SDKException;

    void setAgentTimeoutMins(int minutes) throws SDKException;

    boolean getEnableAsyncQuery() throws SDKException;

    boolean isEnableAsyncQuery() throws SDKException;

    void setEnableAsyncQuery(boolean flag) throws SDKException;

    boolean getEnablePushDownGroupBy() throws SDKException;

    boolean isEnablePushDownGroupBy() throws SDKException;

    void setEnablePushDownGroupBy(boolean flag) throws SDKException;

    boolean getEnableSelectDistinctRecords() throws SDKException;

    boolean isEnableSelectDistinctRecords() throws SDKException;

    void setEnableSelectDistinctRecords(boolean flag) throws SDKException;

    int getMaxNumOfRecords() throws SDKException;

    void setMaxNumOfRecords(int records) throws SDKException;

    int getMaxReportJobs() throws SDKException;

    void setMaxReportJobs(int jobs) throws SDKException;

    int getMinutesBetweenDBRefresh() throws SDKException;

    void setMinutesBetweenDBRefresh(int minutes) throws SDKException;

    int getNumOfBrowsingRecords() throws SDKException;

    void setNumOfBrowsingRecords(int records) throws SDKException;

    int getRowsetBatchSize() throws SDKException;

    void setRowsetBatchSize(int size) throws SDKException;

    boolean getUseInprocAgent() throws SDKException;

    boolean isUseInprocAgent() throws SDKException;

    void setUseInprocAgent(boolean flag) throws SDKException;

    /**
     * These counts are read-only, since the interface declares no setter for any of these four.
     */
    int getCurrentAgentCount() throws SDKException;

    int getCurrentDocumentCount() throws SDKException;

    int getTotalAgentCount() throws SDKException;

    int getTotalDocumentCount() throws SDKException;

    /**
     * Call this last, after the setters whose values should be written back.
     */
    void commit() throws SDKException;
}
