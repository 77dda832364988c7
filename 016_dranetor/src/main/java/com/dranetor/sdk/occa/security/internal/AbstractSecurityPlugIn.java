package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.holder.ObjectHolder;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * An abstract implementation class for the ISecurityPlugIn interface. This class provides default
 * implementations for the relevant interface methods so you only have to override the methods you need
 * for your particular AuthenticationType.
 * 
 * Subclasses must implement the startLogin method.
 * 
 */
public abstract class AbstractSecurityPlugIn
        implements ISecurityPlugIn {

    /**
     * Static, so one logger serves every instance and subclass of this class.
     */
    private final static ILogger logger = LoggerFactory.getLogger(AbstractSecurityPlugIn.class.getName());

    /**
     * Default implementation. This method should never be called.
     */
    public int continueLogin(byte[] initTokenBytes, OutputStream sessionTokenStream) throws SDKException {
        // The condition is the constant false, so the assertion fails on every call that reaches
        // this default.
        logger.assertTrue(false,"Assertion failed");
        // 0 matches neither NEEDS_CONTINUE (1) nor GRANTED (2), so a caller never sees this
        // default as a success or as a request for another round. A plug-in whose startLogin can
        // return NEEDS_CONTINUE has to provide its own continueLogin.
        return 0;
    }

    /**
     * Default implementation, for plug-ins that take no GSS credential. This method should never be
     * called.
     */
    public int startLogin(GSSCredential gssCred, GSSManager gssManager, String cms, OutputStream serverBuffer)
            throws SDKException {
        // Fails and returns 0 as continueLogin above does.
        logger.assertTrue(false,"Assertion failed");
        return 0;
    }

    /**
     * Default implementation, for plug-ins that accept no delegated logon. This method should never
     * be called.
     */
    public int acceptLogin(byte[] clientBuffer, OutputStream serverBuffer, ObjectHolder outToken) throws SDKException {
        // Fails and returns 0 as continueLogin above does; 0 ends the caller's exchange.
        logger.assertTrue(false,"Assertion failed");
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.security.internal.ISecurityPlugIn#freeImpersonationParameters()
     */
    public void freeImpersonationParameters() throws SDKException {
        /*
         * default implementation does nothing
         */

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.security.internal.ISecurityPlugIn#getDisplayNames(java.util.List,
     * java.util.Locale)
     */
    public List getDisplayNames(List list, Locale locale) throws SDKException {
        /*
         * Default implementation.
         */
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.security.internal.ISecurityPlugIn#getPackageVersion()
     */
    public long getPackageVersion() {
        /*
         * Default implementation.
         */
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.security.internal.ISecurityPlugIn#initPackage()
     */
    public void initPackage() throws SDKException {
        /*
         * Default implementation does nothing.
         */
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.security.internal.ISecurityPlugIn#setClientParasSeq(com.dranetor.sdk.properties.IProperties)
     */
    public void setClientParasSeq(IProperties lists) throws SDKException {
        /*
         * Default implementation does nothing.
         */

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.security.internal.ISecurityPlugIn#setImpersonationParasSeq(java.util.List)
     */
    public int setImpersonationParasSeq(List list) throws SDKException {
        /*
         * Default implementation does nothing.
         */
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.security.internal.ISecurityPlugIn#startLogin(java.lang.String,
     * char[], java.lang.String, java.io.OutputStream)
     */
    public abstract int startLogin(String username, char[] credential, String sToken, OutputStream sessionTokenStream)
            throws SDKException;

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.security.internal.ISecurityPlugIn#termPackage()
     */
    public void termPackage() {
        // do nothing
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.security.internal.ISecurityPlugIn#needParams()
     */
    public boolean needParams() {
        // False pairs with the parameter defaults above: setClientParasSeq and
        // setImpersonationParasSeq ignore their input, and setImpersonationParasSeq returns 0. A
        // plug-in that takes parameters overrides this together with those methods.
        return false;
    }
}
