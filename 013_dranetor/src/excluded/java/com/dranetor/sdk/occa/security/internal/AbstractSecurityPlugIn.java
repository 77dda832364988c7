package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;

import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

/**
 * This is a convenience class that implements {@link ISecurityPlugIn}
 * that can be extended to implement unimplemented plug-in methods.
 *
 */
public abstract class AbstractSecurityPlugIn implements ISecurityPlugIn {

    /**
     * Used only by the assertion in continueLogin.
     */
    private static final Logger2 logger =
            LoggerFactory.getLogger(AbstractSecurityPlugIn.class.getName());

    /**
     * This method implements {@link ISecurityPlugIn#continueLogin(byte[],OutputStream)}.
     *
     *
     * @param req
     * @param rep
     * @return
     * @throws SDKException
     */
    @Override
    public int continueLogin(byte[] req, OutputStream rep)
            throws SDKException
    {
        // The default treats any call as an assertion failure, so a plug-in whose login takes more
        // than one step must override this method.
        logger.assertTrue(false, "Assertion failed");
        return 0;
    }

    /**
     * This method implements {@link ISecurityPlugIn#freeImpersonationParameters()}.
     *
     *
     * @throws SDKException
     */
    @Override
    public void freeImpersonationParameters() throws SDKException
    {
        /* no op */
    }

    /**
     * This method implements {@link ISecurityPlugIn#getDisplayNames(List,Locale)}.
     *
     *
     * @param accountNames
     * @param locale
     * @return
     * @throws SDKException
     */
    @Override
    public List getDisplayNames(List accountNames, Locale locale)
            throws SDKException {
        // Returns null, not an empty list, so callers must handle null when a subclass does not
        // override this.
        return null;
    }

    /**
     * This method implements {@link ISecurityPlugIn#getPackageVersion()}.
     *
     *
     * @return
     */
    @Override
    public long getPackageVersion()
    {
        // Zero is the default package version for plug-ins that do not report one.
        return 0;
    }

    /**
     * This method implements {@link ISecurityPlugIn#initPackage()}.
     *
     *
     * @throws SDKException
     */
    @Override
    public void initPackage() throws SDKException
    {

    }

    /**
     * This method implements {@link ISecurityPlugIn#needParams()}
     *
     *
     * @return false
     */
    @Override
    public boolean needParams()
    {
        // Plug-ins that need parameters must override this, because the default reports that none
        // are needed.
        return false;
    }

    /**
     * This method implements {@link ISecurityPlugIn#setClientParasSeq(OCA.property[])}.
     *
     *
     * @param params
     * @throws SDKException
     */
    @Override
    public void setClientParasSeq(property[] params) throws SDKException
    {

    }

    /**
     * This method implements {@link ISecurityPlugIn#setImpersonationParasSeq(List)}.
     *
     *
     * @param parameters
     * @return
     * @throws SDKException
     */
    @Override
    public int setImpersonationParasSeq(List parameters)
            throws SDKException
    {
        // Returns 0 without reading the parameters.
        return 0;
    }

    /**
     * This method implements {@link ISecurityPlugIn#startLogin(String,String,String,OutputStream)}.
     *
     *
     * @param userName
     * @param auth
     * @param clusterName
     * @param rep
     * @return
     * @throws SDKException
     */
    @Override
    public abstract int startLogin(String userName, String auth, String clusterName,
            OutputStream rep) throws SDKException;

    /**
     * This method implements {@link ISecurityPlugIn#termPackage()}.
     *
     */
    @Override
    public void termPackage()
    {

    }

}
