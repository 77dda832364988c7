package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Where a logon comes from, as the client reports it and as it was resolved, and how it logs on.
 */
public interface IEnterpriseLogonInformation
{
    void setReportedIP(String ip);

    void setReportedHostname(String hostname);

    String getReportedIP() throws SDKException;

    String getReportedHostname() throws SDKException;

    String getResolvedIP() throws SDKException;

    String getResolvedHostname() throws SDKException;

    String getURL();

    String getClientType() throws SDKException;

    boolean isServerOlder() throws SDKException;

    boolean getIsAliasLogon();

    boolean getIsUseEmailAddress();

    String getAuthType();
}
