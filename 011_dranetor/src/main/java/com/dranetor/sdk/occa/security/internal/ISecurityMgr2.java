package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

/**
 * Logon entry points that reach the logon service of the named CMS directly.
 */
public interface ISecurityMgr2
{
    ISecuritySession userLogon2(String user, String password, String cms, String cluster, String auth,
        IEnterpriseLogonInformation logonInfo) throws SDKException;

    ISecuritySession logonWithToken2(String logonToken, IEnterpriseLogonInformation logonInfo) throws SDKException;

    ISecuritySession getSession2(String id) throws SDKException;
}
