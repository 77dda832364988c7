/*
 * Two audit switches of a cache server, one for failed views and one for succeeded views; each is
 * read with an is getter, and every call may throw SDKException.
 */
package com.dranetor.sdk.plugin.admin.auditadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Which events of a cache server are audited.
 */
public interface ICacheServerAuditAdmin
{
    public boolean isViewFailed() throws SDKException;

    public boolean isViewSucceeded() throws SDKException;

    public void setViewFailed(boolean failed) throws SDKException;

    public void setViewSucceeded(boolean succeeded) throws SDKException;
}
