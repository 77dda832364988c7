/*
 * Declares logon entry points that yield IEnterpriseSession2 views: by user, password, CMS and
 * authentication ID; by logon token; or by restoring a serialized session string. Each logon may
 * take options from an IEnterpriseLogonInformation built with createLogonInfo.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

public interface ISessionMgr2
{
    /**
     * These IDs are candidates for the auth argument of logon.
     */
    public String[] getInstalledAuthIDs() throws SDKException;

    public IEnterpriseLogonInformation createLogonInfo() throws SDKException;

    public IEnterpriseSession2 getSession(String serializedSessionString) throws SDKException;

    public IEnterpriseSession2 logon(String userName, String passWord, String cms, String auth) throws SDKException;

    public IEnterpriseSession2 logon(String userName, String passWord, String cms, String auth, IEnterpriseLogonInformation logonInfo)
            throws SDKException;

    public IEnterpriseSession2 logonWithToken(String token) throws SDKException;

    public IEnterpriseSession2 logonWithToken(String token, IEnterpriseLogonInformation logonInfo) throws SDKException;
}
