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
 * Interface to Security Plug-in implementation.
 */
public interface ISecurityPlugIn
{

    /**
     * Named int results; each login method below returns a plug-in int rather than a boolean.
     */
    public static final int NEEDS_CONTINUE = 1;
    public static final int GRANTED = 2;




    /*
        Initializes plug-in package
    */
    public abstract void initPackage() throws SDKException;

    /*
        IN:
            secEntName      : user name
            secEntPw         : user password
            oAuthType     : authentication method
        OUT:
            oBootstrapMsg: output message
        RETURN:
            int            : plugin return value
    */
    public abstract int startLogin( String secEntName,
                                    String secEntPw,
                                    String oAuthType,
                                    OutputStream oBootstrapMsg) throws SDKException;

    /**
     * Same as the three-argument form plus a domain name and domain controller; the bootstrap
     * message is still written to oBootstrapMsg.
     */
    public abstract int startLogin( String secEntName,
                                    String secEntPw,
                                    String oAuthType,
                                    String domainName,
                                    String domainController,
                                    OutputStream oBootstrapMsg) throws SDKException;

    /**
     * Starts from a GSS-API credential and manager instead of a name and password.
     */
    public abstract int startLogin( GSSCredential gssCredential,
                                    GSSManager gssManager,
                                    String gssClientServiceName,
                                    OutputStream oBootstrapMsg) throws SDKException;

    /*
        IN:
            iBootstrapMsg: input message (from the previous security package)
        OUT:
            oBootstrapMsg: output message
        RETURN:
            int            : plugin return value
    */
    public abstract int continueLogin(byte[] iBootstrapMsg,
                                      OutputStream oBootstrapMsg) throws SDKException;

    /*
        IN:
            iBootstrapMsg: input buffer

        OUT:
            oBootstrapMsg: output buffer
            oExtra: extra output
        RETURN:
            int            : plugin return value
    */
    public abstract int acceptLogin(byte[] iBootstrapMsg,
                                    OutputStream oBootstrapMsg,
                                    ObjectHolder oExtra) throws SDKException;

    /**
     * Returns a long and declares no SDKException, unlike most methods here.
     */
    public abstract long getPackageVersion();

    /**
     * Raw Lists: the signature fixes no element type, either for the names passed in or for the
     * display names returned.
     */
    public abstract List getDisplayNames(List secEntNameSet,
                                         Locale iLocale) throws SDKException;

    /*
    Set Security package's impersonation parameters.
    IN:
        l: impersonation parameters
    RETURN:
        int
     */
    public abstract int setImpersonationParasSeq(List l) throws SDKException;

    /*
    Set Security package parameters sequence.
    IN:
        prop: input properties
    */
    public abstract void setClientParasSeq(
            IProperties prop) throws SDKException;

    /*
    Release Security package's impersonation parameters.
     */
    public abstract void freeImpersonationParameters() throws SDKException;

    /*
    Terminate or finalize plug-in package
    IN:
        None
    RETURN:
        None
    */
    public abstract void termPackage();

    /*
     Returns false if this plugin will handle login without requiring parameters for initialization.
     */
    public abstract boolean needParams();


}
