package com.dranetor.sdk.plugin.admin.auditadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The auditing of a server: whether it is on, where its log goes, and the server-kind specific audit admin (getServerAuditAdmin).
 */
public interface IAuditAdmin
{
    public String getLogDir() throws SDKException;

    public Object getServerAuditAdmin() throws SDKException;

    public String getServerKind() throws SDKException;

    public boolean getStatus() throws SDKException;

    public void setLogDir(String logDir) throws SDKException;

    public void setStatus(boolean enabled) throws SDKException;
}
