/*
 * Six audit switches of a report application server: a failed one and a succeeded one for each of
 * opening, creating and saving a report. Each is read by an is getter and written by its setter,
 * and every call may throw SDKException.
 */
package com.dranetor.sdk.plugin.admin.auditadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Which events of a report application server are audited.
 */
public interface IReportAppServerAuditAdmin
{
    public boolean isOpenReportFailed() throws SDKException;

    public void setOpenReportFailed(boolean failed) throws SDKException;

    public boolean isOpenReportSucceeded() throws SDKException;

    public void setOpenReportSucceeded(boolean open) throws SDKException;

    public boolean isCreateReportFailed() throws SDKException;

    public void setCreateReportFailed(boolean failed) throws SDKException;

    public boolean isCreateReportSucceeded() throws SDKException;

    public void setCreateReportSucceeded(boolean create) throws SDKException;

    public boolean isSaveReportFailed() throws SDKException;

    public void setSaveReportFailed(boolean failed) throws SDKException;

    public boolean isSaveReportSucceeded() throws SDKException;

    public void setSaveReportSucceeded(boolean save) throws SDKException;
}
