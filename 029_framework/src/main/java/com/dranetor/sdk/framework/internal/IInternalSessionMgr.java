package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ITrustedPrincipal;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

/**
 * These are internal logon entry points kept apart from the public session manager. The
 * createTrustedPrincipalEx overloads issue a principal for any user name without credentials, and
 * tokens made from it act with that user's rights. Callers must settle who they act for before
 * calling. Each overload adds one argument: first a language locale, then an authentication ID.
 * getCMSMajorVersion accepts "host" or "host@database" and returns only the major part, so
 * 11.0.0.1000 gives 11.
 */
public interface IInternalSessionMgr
{
    /**
     * Create an ITrustedPrincipal object without authentication. This object can be
     * used to generated trusted logon tokens using the ILogonTokenMgr interface
     * obtained from the {@link IEnterpriseSession} object.
     * <p>
     * <b>Note:</b> This is an extremely dangerous feature. By design this method
     * will allow you to create an ITrustedPrincipal without requiring user
     * credentials.
     */
    ITrustedPrincipal createTrustedPrincipalEx(String clusterName, String userName)
            throws SDKException;

    /**
     * Create an ITrustedPrincipal object without authentication. This object can be
     * used to generated trusted logon tokens using the ILogonTokenMgr interface
     * obtained from the {@link IEnterpriseSession} object.
     * <p>
     * <b>Note:</b> This is an extremely dangerous feature. By design this method
     * will allow you to create an ITrustedPrincipal without requiring user
     * credentials.
     */
    ITrustedPrincipal createTrustedPrincipalEx(String clusterName, String userName, String sLanguageLocale)
            throws SDKException;

    /**
     * Create an ITrustedPrincipal object without authentication. This object can be
     * used to generated trusted logon tokens using the ILogonTokenMgr interface
     * obtained from the {@link IEnterpriseSession} object. The generated principal will be
     * assocated with the specified authentication type.
     * <p>
     * <b>Note:</b> This is an extremely dangerous feature. By design this method
     * will allow you to create an ITrustedPrincipal without requiring user
     * credentials.
     */
    ITrustedPrincipal createTrustedPrincipalEx(String clusterName, String userName, String sLanguageLocale,
            String authID) throws SDKException;

    /**
     * Gets the Major Version number of the CMS running in the Enterprise BI
     * Platform.
     * 
     * @param cmsName
     *            a String that is the name of the CMS. Can be either just the name
     *            of the server, or the two-part name such as "CmsHostName@CmsDatabase"
     * @return the major version number of the CMS. ex: for 11.0.0.1000, the return
     *         value is 11
     */
    int getCMSMajorVersion(String cmsName) throws SDKException;

    /**
     * Log on to an Enterprise system with a SAP logon token and an
     * IEnterpriseLogonInformation instance that describes options for the type of
     * session to log on to
     * 
     * @param sapToken
     *            The token used in the logon
     * @param logonInfo
     *            An Enterprise logon information object describing options for the
     *            type of session to log on against.
     * @return an IEnterpriseSession indicating the session logged on
     */
    public IEnterpriseSession logonWithSAPLogonToken(String sapToken, IEnterpriseLogonInformation logonInfo) throws SDKException;
}
