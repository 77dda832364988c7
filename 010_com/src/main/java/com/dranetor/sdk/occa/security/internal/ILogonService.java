package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.ByteArrayOutputStream;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Logon operations against a CMS.
 */
public interface ILogonService {

    public final static String SSO_AUTH_PREFIX = "SSO:";

    /**
     * Logs on with a user name, password and authentication type.
     */

    public ISecuritySession userLogon(String userName, char[] password, String authType) throws SDKException;

    /**
     * The char[] overload lets the caller overwrite the password after the call, which a String
     * does not allow.
     */
    @Deprecated
    public ISecuritySession userLogon(String userName, String password, String authType) throws SDKException;

    /**
     * Logs on using a token and additional logon information.
     */

    public ISecuritySession logonWithToken(String token, IEnterpriseLogonInformation logonInfo) throws SDKException;

    /**
     * Logs on using a token.
     */
    public ISecuritySession logonWithToken(String token) throws SDKException;

    /**
     * Use the user info of GSSCredential to authenticate the user.
     */
    public ISecuritySession userLogon(GSSCredential gssCred, GSSManager gssManager, String cms) throws SDKException;

    /**
     * Logs on with a user name, password, authentication type and additional logon information.
     */

    public ISecuritySession userLogon(String userName, char[] password, String authType, IEnterpriseLogonInformation logonInfo) throws SDKException;

    /**
     * Deprecated in favour of the char[] form above, since a String password cannot be wiped.
     */
    @Deprecated
    public ISecuritySession userLogon(String userName, String password, String authType, IEnterpriseLogonInformation logonInfo) throws SDKException;

    /**
     * Use the user info of GSSCredential to authenticate the user.
     */
    public ISecuritySession userLogon(GSSCredential gssCred, GSSManager gssManager, String cms, IEnterpriseLogonInformation logonInfo) throws SDKException;

    /**
     * To enable trustedConnection
     */

    public ISecuritySession trustedLogon(String userName, char[] password, IEnterpriseLogonInformation logonInfo) throws SDKException;

    /**
     * Deprecated in favour of the char[] trustedLogon above, since a String password cannot be
     * wiped.
     */
    @Deprecated
    public ISecuritySession trustedLogon(String userName, String password, IEnterpriseLogonInformation logonInfo) throws SDKException;

    public ISecuritySession userLogonToSpecificCMS(String userName, char[] password, String authType, IEnterpriseLogonInformation logonInfo) throws SDKException;

    /**
     * Deprecated in favour of the char[] userLogonToSpecificCMS above, since a String password
     * cannot be wiped.
     */
    @Deprecated
    public ISecuritySession userLogonToSpecificCMS(String userName, String password, String authType, IEnterpriseLogonInformation logonInfo) throws SDKException;

    public GSSCredential acquireSecurityContext(ByteArrayOutputStream pluginId, String cms, SDKPropertyBag logonInfo)
            throws SDKException;

    /**
     * Get URI for OAuth Idp redirect
     */
    public String getOAuthURIFromCMS(String cms) throws SDKException;
}
