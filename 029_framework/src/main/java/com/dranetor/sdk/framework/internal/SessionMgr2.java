/*
 * Implements ISessionMgr2 by sending each logon or session lookup to an ISecurityMgr2, then
 * wrapping the resulting ISecuritySession as an IEnterpriseSession2 through CEFactory. Installed
 * auth IDs and new logon information come from the CrystalEnterprise session manager rather than
 * the security manager. The security manager is made once, in the constructor, and shared by every
 * later call.
 */
package com.dranetor.sdk.framework.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.occa.security.internal.ISecurityMgr2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;

public class SessionMgr2 implements ISessionMgr2
{
    private static final ILogger LOG = LoggerManager.getLogger(SessionMgr2.class.getName());

    /**
     * The factory's security manager is cast to ISecurityMgr2; if it lacks that interface,
     * construction fails with a ClassCastException.
     */
    private ISecurityMgr2 _securityMgr2;

    /* package */SessionMgr2() throws SDKException
    {
        _securityMgr2 = (ISecurityMgr2) SecurityFactory.getFactory().makeSecurityMgr();
    }

    public String[] getInstalledAuthIDs() throws SDKException
    {
        return CrystalEnterprise.getSessionMgr().getInstalledAuthIDs();
    }

    public IEnterpriseLogonInformation createLogonInfo() throws SDKException
    {
        return CrystalEnterprise.getSessionMgr().createLogonInfo();
    }

    public IEnterpriseSession2 getSession(String serializedSessionString) throws SDKException
    {
        ISecuritySession ss = this._securityMgr2.getSession2(serializedSessionString);
        return makeIEnterpriseSession2(ss);
    }

    public IEnterpriseSession2 logon(String user, String pass, String cms, String auth) throws SDKException
    {
        // Passes null logon information through to userLogon2.
        return logon(user, pass, cms, auth, null);
    }

    public IEnterpriseSession2 logon(String user, String pass, String cms, String auth, IEnterpriseLogonInformation logonInfo)
            throws SDKException
    {
        // The log line names user, CMS and auth but leaves out the password.
        if (LOG.isInfoEnabled())
            LOG.info("logon(): user=" + user + ",cms=" + cms + ",auth=" + auth);

        // A null or blank CMS is rejected before any security call; for example, "  " trims to
        // length 0 and throws InvalidCMSSyntax.
        if (cms == null || cms.trim().length() == 0)
        {
            throw new SDKException.InvalidCMSSyntax(cms);
        }

        // The same CMS string fills two parameters of userLogon2.
        ISecuritySession ss = _securityMgr2.userLogon2(user, pass, cms, cms, auth, logonInfo);
        return makeIEnterpriseSession2(ss);
    }

    public IEnterpriseSession2 logonWithToken(String token) throws SDKException
    {
        // Passes null logon information through to logonWithToken2.
        return logonWithToken(token, null);
    }

    public IEnterpriseSession2 logonWithToken(String token, IEnterpriseLogonInformation logonInfo) throws SDKException
    {
        if (LOG.isInfoEnabled())
            LOG.info("logonWithToken()");

        ISecuritySession ss = _securityMgr2.logonWithToken2(token, logonInfo);
        return makeIEnterpriseSession2(ss);
    }

    /**
     * The cast needs the object built by makeSession to implement IEnterpriseSession2, otherwise a
     * ClassCastException is thrown.
     */
    private IEnterpriseSession2 makeIEnterpriseSession2(ISecuritySession logon) throws SDKException
    {
        IEnterpriseSession session = CEFactory.getFactory().makeSession(logon);
        return (IEnterpriseSession2) session;
    }

}
