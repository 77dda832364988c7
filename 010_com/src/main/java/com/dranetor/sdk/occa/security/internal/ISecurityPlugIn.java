package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.holder.ObjectHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * These interface holds the security plugin behavior for the different authentication providers (like Windows AD, Windows NT,
 * Enterprise).
 */
public interface ISecurityPlugIn {

    /**
     * The values 1 and 2 must stay distinct, because callers branch on the int returned by
     * startLogin and continueLogin.
     */
    int NEEDS_CONTINUE = 1;

    int GRANTED = 2;

    /**
     * Starts a login; the result is GRANTED or NEEDS_CONTINUE.
     */

    int startLogin(String username, char[] password, String cms, OutputStream serverBuffer) throws SDKException;

    int startLogin(GSSCredential gssCred, GSSManager gssManager, String cms, OutputStream serverBuffer) throws SDKException;

    /**
     * Continues a login that returned NEEDS_CONTINUE.
     */
    int continueLogin(byte[] serverBuffer, OutputStream clientBuffer) throws SDKException;

    int acceptLogin(byte[] clientBuffer, OutputStream serverBuffer, ObjectHolder outToken) throws SDKException;

    void setClientParasSeq(IProperties clientParas) throws SDKException;

    /**
     * Delegation Support
     */
    int setImpersonationParasSeq(List s) throws SDKException;

    void freeImpersonationParameters() throws SDKException;

    /**
     * Returns display names for the given user names.
     */
    List getDisplayNames(List userNames, Locale locale) throws SDKException;

    /**
     * Returns the version of the security package.
     */
    long getPackageVersion();

    /**
     * Initializes the security plugin before it can be used.
     */
    void initPackage() throws SDKException;

    /**
     * Terminates the security plugin and releases its resources.
     */
    void termPackage();

    /**
     * Returns whether the plugin needs parameters.
     */
    boolean needParams();

    /**
     * Starts a login with an authentication type and plugin data.
     */
    int startLogin(String username, char[] password, String cms, String authType, String plugInData, OutputStream clientBuffer)
            throws SDKException;

}
