/*
 * Declares the entry points for logging on to a CMS and for fetching sessions, each returning an
 * ISecuritySession. Logons can use a password, a token, a GSS credential or a trusted logon, with
 * overloads that also carry an IEnterpriseLogonInformation to the server. Password logons come in
 * pairs, a char[] form and a deprecated String form.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

public interface ISecurityMgr {
    /**
     * @return an object that implements the ISecuritySession interface
     * @throws SDKException
     */
    ISecuritySession userLogon(String trustedName, char[] cleapw, String cms, String authtype, String locale, String auditorid)
            throws SDKException;

    /**
     * Deprecated in favour of the char[] overload; a char[] can be overwritten after use, while a
     * String cannot.
     */
    @Deprecated
    ISecuritySession userLogon(String trustedName, String cleapw, String cms, String authtype, String locale, String auditorid)
            throws SDKException;

    ISecuritySession logonWithToken(String token, String cms) throws SDKException;

    /**
     * Adds an authentication type to the token logon.
     */
    ISecuritySession logonWithToken(String token, String cms, String authtype) throws SDKException;

    // Variants that pass an IEnterpriseLogonInformation over to the server.

    ISecuritySession logonWithToken(String token, String cms, IEnterpriseLogonInformation logoninfo) throws SDKException;

    ISecuritySession logonWithToken(String token, String cms, String authtype, IEnterpriseLogonInformation logoninfo) throws SDKException;

    /**
     * Use the user info of GSSCredential to authenticate the user.
     */
    ISecuritySession userLogon(GSSCredential gssCred, GSSManager gssManager, String cms, String authtype, String locale, String auditorid)
            throws SDKException;

    /**
     * Takes only a logon context id, with no credentials or CMS.
     */
    ISecuritySession getSession(String enterpriseLogonContextId) throws SDKException;

    /**
     * Takes a CMS and a session id instead of credentials.
     */
    ISecuritySession getServerSession(String cms, String sessionId) throws SDKException;

    // Variants that pass an IEnterpriseLogonInformation over to the server.

    ISecuritySession userLogon(String trustedName, char[] cleapw, String cms, String authtype, String locale, String auditorid,
            IEnterpriseLogonInformation irc2i) throws SDKException;

    @Deprecated
    ISecuritySession userLogon(String trustedName, String cleapw, String cms, String authtype, String locale, String auditorid,
            IEnterpriseLogonInformation irc2i) throws SDKException;

    /**
     * Takes the same parameters as the userLogon overload that carries logon information.
     */
    ISecuritySession userLogonToSpecificCMS(String trustedName, char[] cleapw, String cms, String authtype, String locale, String auditorid,
            IEnterpriseLogonInformation irc2i) throws SDKException;

    @Deprecated
    ISecuritySession userLogonToSpecificCMS(String trustedName, String cleapw, String cms, String authtype, String locale, String auditorid,
            IEnterpriseLogonInformation irc2i) throws SDKException;

    /**
     * Unlike the password userLogon overloads, takes no auditor id.
     */
    ISecuritySession trustedLogon(String trustedName, char[] cleapw, String cms, String authtype, String locale, IEnterpriseLogonInformation irc2i)
            throws SDKException;

    @Deprecated
    ISecuritySession trustedLogon(String trustedName, String cleapw, String cms, String authtype, String locale, IEnterpriseLogonInformation irc2i)
            throws SDKException;

    ISecuritySession userLogon(GSSCredential gssCred, GSSManager gssManager, String cms, String authtype, String locale, String auditorid,
            IEnterpriseLogonInformation irc2i) throws SDKException;

    /**
     * Returns a logon information object that callers can fill and pass to the overloads taking
     * IEnterpriseLogonInformation.
     */
    IEnterpriseLogonInformation createLogonInfo();

    /**
     * Get URI for OAuth Idp redirect
     *
     * @return
     *         <li>OAuth Idp redirection URI.
     * @throws SDKException
     */
    String getOAuthURIFromCMS(String cms, String authType) throws SDKException;
}
