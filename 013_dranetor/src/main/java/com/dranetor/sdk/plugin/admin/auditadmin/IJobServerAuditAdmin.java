/*
 * Three audit switches of a job server: succeeded jobs, failed jobs, and failed jobs that were
 * retried. Each is an is getter with its setter, and every call may throw SDKException.
 */
package com.dranetor.sdk.plugin.admin.auditadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Which events of a job server are audited.
 */
public interface IJobServerAuditAdmin
{
    public boolean isJobSucceeded() throws SDKException;

    public void setJobSucceeded(boolean enabled) throws SDKException;

    public boolean isJobFailed() throws SDKException;

    public void setJobFailed(boolean enabled) throws SDKException;

    public boolean isJobFailedButRetried() throws SDKException;

    public void setJobFailedButRetried(boolean enabled) throws SDKException;
}
