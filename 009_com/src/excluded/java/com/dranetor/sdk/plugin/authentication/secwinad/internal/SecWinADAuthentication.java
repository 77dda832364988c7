/*
 * Implements a client-side authentication plug-in that builds binary login messages for either a
 * Kerberos exchange run through JAAS and GSS-API or an external single-sign-on exchange.
 * startLogin picks the session kind, writes the first message and records per-thread state;
 * continueLogin reads the server reply, dispatches on the recorded kind and writes the next
 * message. All state (parameters from setClientParasSeq, session kind, JAAS subject with its
 * action, SSO user credential) sits in one ThreadInfo held by a static ThreadLocal, so
 * setClientParasSeq, startLogin and every continueLogin must run on one thread in that order. Each
 * login step returns 1 when another round follows and 2 when done.
 */
package com.dranetor.sdk.plugin.authentication.secwinad.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.encryption.CryptoFactory;
import com.dranetor.celib.encryption.SCrypt;
import com.dranetor.celib.encryption.SIEncryption;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.AbstractSecurityPlugIn;
import com.dranetor.sdk.occa.security.internal.ISecurityPlugIn;
import com.dranetor.sdk.occa.security.internal.LogonCred;
import com.dranetor.sdk.plugin.authentication.common.AuthUtil;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;

/**
 * Instances hold no fields of their own, so any instance used on a given thread reads and writes
 * the same ThreadInfo through the static accessors below.
 */
public class SecWinADAuthentication extends AbstractSecurityPlugIn implements ISecurityPlugIn
{

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.authentication.ldap.internal.SecWinADAuthentication");
    /**
     * The session kinds double as the first byte of every message; packing writes them and
     * unpacking rejects a buffer whose first byte does not match the expected kind.
     */
    private final static int KIND_KERB = 0x01;
    private final static int KIND_EXTERN_SSO = 0x04;
    private final static String SSO_PROVIDER = "GSSAPI";
    /**
     * Sent in place of the server session ID in the first Kerberos message, since no server reply
     * has supplied one yet.
     */
    private final static String NO_KEY = "NOKEY";
    private final static String DELIMITER = "\n";
    private final static String SSO_MARKER = "#SSOINFO#";
    private final static String CCR_SEPARATOR = "*";
    private final static String NULL_TERMINATOR = "\0";
    private final static String GEN_ERROR_MSG = "SecWinAD Error: an unknown error occurred in CCCRHandler::ParseClientResponse().\n";
    private final static String CLIENT_SESSION_ID = "0";
    /**
     * Eight zero bytes that stand in the server-address field of the first SSO message, where
     * PackSSOBuffer receives a null server address.
     */
    private final static byte[] ZERO_BYTES = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Field widths of the wire format: a one-byte kind, four-byte big-endian lengths and
     * eight-byte address fields. The unpack routines derive their minimum buffer sizes from these
     * values.
     */
    private final static int KIND_BUF_SIZE = 1;
    private final static int LENGTH_BUF_SIZE = 4;
    private final static int ADDRESS_SIZE = 8;


    /**
     * Holds one ThreadInfo per thread. Every setter creates the ThreadInfo on first use and then
     * stores it back, so setting one field never clears the others.
     */
    static private ThreadLocal sm_threadLocal = new ThreadLocal();

    /**
     * Pairs the authenticated JAAS subject with the action that keeps the GSS context between
     * Kerberos rounds. It is created only after a first token is produced, and is cleared again
     * when the exchange ends or fails.
     */
    private static class SessionInfo
    {
        private Subject m_subject;
        private SecWinADAction m_action;

        public Subject getSubject() { return m_subject; }
        public void setSubject(Subject subject) { m_subject = subject; }

        public SecWinADAction getAction() { return m_action; }
        public void setAction(SecWinADAction action) { m_action = action; }
    }

    /**
     * Per-thread bundle of the login state. m_kind stays 0 until setSessionKind runs; because
     * continueLogin only tests for the SSO kind, a 0 there also takes the Kerberos path.
     */
    static public class ThreadInfo
    {
        public SecWinADParameters m_param;
        public SessionInfo m_session;
        public int m_kind;
        public String m_userCredential;
    }

    public SecWinADAuthentication()
    {
    }

    /**
     * Returns true, so the plug-in depends on setClientParasSeq having stored parameters on this
     * thread; both startLogin overloads fail with Unexpected when none are found.
     */
    public boolean needParams()
    {
        return true;
    }

    /**
     * Only SDKException reaches the caller. Any other failure, such as a props object that is not
     * a PropertyBag, is swallowed, and whatever parameters this thread held before stay in place.
     */
    public void setClientParasSeq(IProperties props) throws SDKException
    {
        try
        {
            SecWinADParameters param = ExtractParameters(props);
            setSecWinParam(param);
        }
        catch (SDKException sdkE)
        {
            throw sdkE;
        }
        catch (Exception e)
        {
            // parameters stay unset
        }
    }

    /**
     * Password-based entry point. A non-empty user name with a null or empty password is handled
     * as a single sign-on request: it uses the external SSO exchange when the SSO parameters are
     * complete and falls back to Kerberos otherwise. Every other case goes through Kerberos with
     * the password. userName must not be null, since its length is read before anything else.
     */
    public int startLogin(String userName, String password, String serverName,
            OutputStream out)
        throws SDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("startLogin(): enter");
        }

        SecWinADParameters params = getSecWinParam();
        if (params == null)
        {
            //Throw unexpected error.
            LOG.error("Couldn't get SecWinADParameters");
            throw new SDKException.Unexpected();
        }


        // A non-positive availability value is reported through SecWinADError before any session
        // state is touched.
        if (params.m_AVAIL <= 0)
        {
            LOG.error("secWinAD is not available");
            SecWinADError.ThrowException(
                SecWinADError.IDS_ERR_S_DLL_UNAVAILABLE,
                new String[] { "secWinAD" },
                null);
        }


        // user name without password: single sign-on if configured
        if( (userName.length() != 0) &&
            ((password == null) || (password.length() == 0)))
        {
            int kRet = 0;
            // The session kind must be stored before the first message is built, because
            // continueLogin later routes on this value alone.
            if (params.areSSOParamsComplete())
            {
                setSessionKind(KIND_EXTERN_SSO);
                kRet = GenerateClientSSOContext(userName, null, out);
            }
            else
            {
                setSessionKind(KIND_KERB);
                LogonCred logoninfo = new LogonCred(userName, password);
                kRet = startKerbLogin(params, logoninfo, out);
            }
            return kRet;
        }

        setSessionKind(KIND_KERB);

        LogonCred logoninfo = new LogonCred(userName, password);
        return startKerbLogin(params, logoninfo, out);
    }

    /**
     * Credential-based entry point. It always takes the Kerberos path, with a LogonCred that
     * carries a GSS credential and manager instead of a password.
     */
    public int startLogin(GSSCredential userCreds,
            GSSManager manager,
            String serverName,
            OutputStream out)
        throws SDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("startLogin(): enter");
        }

        SecWinADParameters params = getSecWinParam();
        if (params == null)
        {
            //Throw unexpected error.
            LOG.error("Couldn't get SecWinADParameters");
            throw new SDKException.Unexpected();
        }

        if (params.m_AVAIL <= 0)
        {
            LOG.error("secWinAD is not available");
            SecWinADError.ThrowException(
                SecWinADError.IDS_ERR_S_DLL_UNAVAILABLE,
                new String[] { "secWinAD" },
                null);
        }

        setSessionKind(KIND_KERB);
        LogonCred logoninfo = new LogonCred(userCreds, manager);
        return startKerbLogin(params, logoninfo, out);
    }


    /**
     * Must follow a startLogin on the same thread. SSO sessions go back into
     * GenerateClientSSOContext with the server reply, and every other kind goes to
     * continueKerbLogin.
     */
    public int continueLogin(byte[] inBuffer, OutputStream outBuffer) throws SDKException
    {
        if(getSessionKind() == (int)KIND_EXTERN_SSO)
        {
            return GenerateClientSSOContext(null, inBuffer, outBuffer);
        }

        return continueKerbLogin(inBuffer, outBuffer);
    }

    /**
     * Runs both legs of the SSO exchange. A null inBuf means the first leg: it builds and encrypts
     * the user token and returns 1. A non-null inBuf means the second leg: it answers the server's
     * reply and returns 2.
     */
    private int GenerateClientSSOContext(
        String userName,
        byte[] inBuf,
        OutputStream out)    throws SDKException
    {
        // The unencrypted token (marker, encrypted name, separator, with no NUL) is saved as the
        // user credential for the second leg; the NUL is appended only to the copy that gets
        // encrypted.
        if (inBuf==null)
        {
            SIEncryption encrypt = new SIEncryption();
            String userToken = encrypt.encrypt(userName);
            // generate <user.token> = SSO_Marker + userToken + CCR_SEPARATOR
            userToken = SSO_MARKER + userToken;
            userToken += CCR_SEPARATOR;
            setUserCredential(userToken);


            // generate CCR
            userToken += NULL_TERMINATOR;

            try
            {
                //Generate CCC.
                Random random = new Random();
                // One random int supplies both forms of the client session ID. For example, 258
                // becomes the string "258" for the key seed and the bytes 0,0,0,0,0,0,1,2 for the
                // address field.
                int randomInt = random.nextInt();
                String clientSessionID = getSessionId(randomInt);

                String ssSeed1 = clientSessionID;
                String ssSeed2 = AuthUtil.GetClientIP();
                String ssSeed3 = GEN_ERROR_MSG;
                String ssSeed = ssSeed1; //clientSessionID;
                ssSeed += ssSeed2; //client IP
                ssSeed += ssSeed3; //error msg
                ssSeed += ssSeed1; //clientSessionID

                // derive a 3DES key from the seed
                SCrypt crypt = new SCrypt(CryptoFactory.getCrypto("3DES"));
                // makeKey derives the 3DES key from the seed string, and that key then encrypts
                // the NUL-terminated user token.
                byte[] key = crypt.makeKey(ssSeed);
                String encrypted = crypt.encrypt(userToken, key);

                // The first SSO message has no server address yet, so PackSSOBuffer writes eight
                // zero bytes there and puts the eight session-ID bytes in the client field.
                PackSSOBuffer(null, getSessionIdInBytes(randomInt), encrypted, out);

            }
            catch (Exception e)
            {
                SecWinADError.ThrowException(SecWinADError.IDS_ERR_WINAD_CANNOT_GENERATE_SEC_CONTEXT, null, e);
            }

            // continue
            return 1;
        }
        else
        {

            // Second leg: the incoming buffer is split into two eight-byte address fields and the
            // returned message; those buffers stay empty if unpacking stops early.
            String errString = AuthUtil.GetErrorString(2);
            ByteArrayOutputStream serverAddress = new ByteArrayOutputStream();
            ByteArrayOutputStream clientAddress = new ByteArrayOutputStream();
            ByteArrayOutputStream returnedMsg = new ByteArrayOutputStream();

            UnPackSSOBuffer(inBuf, serverAddress, clientAddress,returnedMsg);
            byte[] byteReturnedMsg = returnedMsg.toByteArray();

            // The returned message is decoded without its last byte, which drops the trailing NUL.
            // The credential stored in the first leg is upper-cased before it goes into the
            // response.
            try
            {
                // Send the user credential in upper case
                String msg = AuthUtil.GenerateResponse(errString, getUserCredential().toUpperCase(), AuthUtil.GetClientIP(),new String(byteReturnedMsg,0,byteReturnedMsg.length-1, "UTF-8"));
                // The addresses read from the reply are passed back into the response message.
                PackSSOBuffer(serverAddress.toByteArray(),clientAddress.toByteArray(),msg,out);
            }
            catch(Exception e)
            {
                SecWinADError.ThrowException(SecWinADError.IDS_ERR_WINAD_CANNOT_GENERATE_SEC_CONTEXT, null,e);

            }

            // finished
            return 2;
        }
    }

    /**
     * Checks that Kerberos is enabled and appends the default domain to the user name when needed.
     * A password login authenticates through a JAAS LoginContext; a GSS-credential login uses an
     * empty Subject with the credential set on the action. The action then runs under the subject
     * and yields either null (done), a GSSException (failure) or token bytes (send them and
     * continue).
     */
    private int startKerbLogin(
            SecWinADParameters params,
            LogonCred logoninfo,
            OutputStream out)
        throws SDKException
    {
        if(params.m_KERBEROS_ENABLED == false)
        {
            LOG.error("kerberos is disabled");
            throw new SDKException.UnexpectedValue(PropertyIDs.SI_KERBEROS_ENABLED, new Boolean(params.m_KERBEROS_ENABLED));
        }

        // Qualifying the name through constructUserAtDomain needs parameters on this thread; the
        // login configuration name and the callback handler both receive this qualified name.
        String  userAtDomain = constructUserAtDomain(logoninfo.GetUsername());


        Subject subject = null;
        SecWinADAction action = null;
        if(logoninfo.UsePassword())
        {
            String password = logoninfo.GetPassword();
            SecWinADCallBackHandler handler = new SecWinADCallBackHandler();
            handler.setUserName(userAtDomain);
            handler.setPassword(password);

            LoginContext lc = null;
            try
            {
                lc = new LoginContext("com.torvevia.security.jgss.initiate", handler);
            }
            catch (LoginException le)
            {
                LOG.error("Cannot create LoginContext. " + le.getMessage());
                SecWinADError.ThrowException(SecWinADError.IDS_ERR_WINAD_LOGON_DENIED, null, le);
            }
            catch (SecurityException se)
            {
                LOG.error("Cannot create LoginContext. " + se.getMessage());
                SecWinADError.ThrowException(SecWinADError.IDS_ERR_WINAD_LOGON_DENIED, null, se);
            }
            // perform authentication
            try
            {
                // lc is only reached non-null if SecWinADError stopped the flow when the
                // LoginContext could not be created.
                lc.login();
            }
            catch (LoginException le)
            {
                LOG.error("Authentication failed. " + le.getMessage());
                SecWinADError.ThrowException(SecWinADError.IDS_ERR_WINAD_LOGON_DENIED, null, le);
            }
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Authentication succeeded!");
            }

            // Only the password path names the action; the GSS path sets a credential and manager
            // on the action instead.
            subject = lc.getSubject();
            action = new SecWinADAction();
            action.setName(userAtDomain);
            action.setParam(params);
        }
        else
        {
            action = new SecWinADAction();
            action.setCredential(logoninfo.GetGSSCredential());
            action.setManager(logoninfo.GetGSSManager());
            action.setParam(params);

            subject = new Subject();

        }
        // The action reports GSS failures by returning the exception, not by throwing it, so its
        // result must be checked by type before it is cast to bytes.
        Object initToken = Subject.doAs(subject, action);

        //If token is null, which means after generate security context is enough.
        //we don't need to send out token to client.
        if(initToken == null)
        {
            //Finished.
            action.release();
            // A null token ends the exchange after one step. The action is released and any
            // session left on this thread is cleared, so a later continueLogin finds no session.
            if (getSessionInfo() != null)
            {
                getSessionInfo().setAction(null);
                getSessionInfo().setSubject(null);
                setSessionInfo(null);
            }
            return 2;
        }
        else if (initToken instanceof GSSException)
        {
            // Same cleanup as the finished case, after which the error is reported with the
            // GSSException as its cause.
            LOG.warn("GSSException is thrown"  + ((GSSException)initToken).getMessage());
            action.release();
            if (getSessionInfo() != null)
            {
                getSessionInfo().setAction(null);
                getSessionInfo().setSubject(null);
                setSessionInfo(null);
            }
            SecWinADError.ThrowException(SecWinADError.IDS_ERR_WINAD_CANNOT_GENERATE_SEC_CONTEXT, null, (GSSException)initToken);
        }

        // The subject and action are stored so that continueKerbLogin can run the same action
        // under the same subject with the server's reply token.
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.setSubject(subject);
        sessionInfo.setAction(action);
        setSessionInfo(sessionInfo);


        // The first message carries NO_KEY as the server session ID; packKerbBuffer fails only
        // when the qualified name is blank or the stream write fails.
        if(packKerbBuffer(userAtDomain, NO_KEY, (byte[])initToken, out) == false)
        {
            SecWinADError.ThrowException(SecWinADError.IDS_ERR_WINAD_CANNOT_GENERATE_SEC_CONTEXT, null, (GSSException)null);
        }

        if (LOG.isDebugEnabled())
        {
            LOG.debug("startLogin(): exit");
        }

        return 1;
    }

    /**
     * Needs the session, subject and action saved by startKerbLogin on this thread. It unpacks the
     * server message, feeds its token to the action, and packs the resulting token together with
     * the server session ID and user name echoed back from the reply.
     */
    private int continueKerbLogin(byte[] inBuffer, OutputStream outBuffer) throws SDKException
    {

        SessionInfo sessionInfo = getSessionInfo();
        if (sessionInfo == null)
        {
            LOG.error("No session info is available");
            throw new SDKException.Unexpected();
        }

        Subject subject = sessionInfo.getSubject();
        if (subject == null)
        {
            LOG.error("No subject is available");
            throw new SDKException.Unexpected();
        }

        SecWinADAction action = sessionInfo.getAction();
        if (action == null)
        {
            LOG.error("No action is available");
            throw new SDKException.Unexpected();
        }

        // The four slots receive the provider, the server session ID, the client session ID and
        // the user-at-domain name, in that order.
        String outArr[] = new String[4];
        ByteArrayOutputStream outToken = new ByteArrayOutputStream();
        if(unPackKerbBuffer(inBuffer, outArr, outToken) == false)
        {
            LOG.error("Unpack data failed.");
            SecWinADError.ThrowException(SecWinADError.IDS_ERR_WINAD_CANNOT_GENERATE_SEC_CONTEXT, null, (GSSException)null);
        }

        // Only a reply whose provider field equals the GSSAPI marker is accepted.
        if(outArr[0].equals(SSO_PROVIDER) == false)
        {
            LOG.error("Unexpected SSO Provider");
            throw new SDKException.Unexpected();
        }
        String serverSessionID = outArr[1]; //outArr[2] is client Session ID , not use.
        String userPlusDomain = outArr[3];

        // The action consumes this token on its next run under the subject.
        action.setToken(outToken.toByteArray());

        Object token = Subject.doAs( subject, action);
        if (token instanceof GSSException)
        {
            LOG.error( "GSSException " + ((GSSException)token).getMessage());
            action.release();
            getSessionInfo().setAction(null);
            getSessionInfo().setSubject(null);
            setSessionInfo(null);
            SecWinADError.ThrowException(SecWinADError.IDS_ERR_WINAD_CANNOT_GENERATE_SEC_CONTEXT, null, (GSSException)token);
        }
        // A null token still gets packed: packKerbBuffer writes a zero token length, so the final
        // message is sent before the session is torn down.
        if (packKerbBuffer(userPlusDomain, serverSessionID, (byte[])token, outBuffer) != true)
        {
            LOG.error("pack buffer failed.");
            SecWinADError.ThrowException(SecWinADError.IDS_ERR_WINAD_CANNOT_GENERATE_SEC_CONTEXT, null, (GSSException)null);
        }


        // A null token means the GSS context needs no further round, so the session is released
        // and 2 signals the end.
        if(token == null)
        {
            action.release();
            getSessionInfo().setAction(null);
            getSessionInfo().setSubject(null);
            setSessionInfo(null);
            return 2;

        }
        return 1;
    }



    /**
     * Layout: kind byte 4, eight server-address bytes (zeros when null), the client-address bytes,
     * a four-byte big-endian length, the UTF-8 message and a NUL. The length counts the NUL, so
     * "abc" is written as 0,0,0,4. Returns false instead of throwing when a write fails.
     */
    private boolean PackSSOBuffer(byte[] serverAddress, byte[] clientAddress, String message, OutputStream out)
    {
        try
        {

            byte[] kind = new byte[KIND_BUF_SIZE];
            kind[0] = (byte) KIND_EXTERN_SSO;
            out.write(kind);


            // Neither address is padded or truncated, so each one must already be ADDRESS_SIZE
            // bytes to keep the eight-byte fields aligned.
            out.write(serverAddress == null? ZERO_BYTES : serverAddress);
            out.write(clientAddress);
            int len = message.length() + 1;
            writeMessageLength(len, out);
            out.write(message.getBytes("UTF-8"));
            out.write(NULL_TERMINATOR.getBytes("UTF-8"));


        }
        catch (Exception e)
        {
            LOG.error("Couldn't write to OutputStream");
            return false;
        }
        return true;
    }

    /**
     * Reverse of the SSO layout: checks the kind byte, copies two eight-byte fields, then a
     * length-prefixed message. Any failure returns false with the output streams possibly
     * half-filled.
     */
    private boolean UnPackSSOBuffer(byte[] inBuf, OutputStream serverAddress, OutputStream clientAddress, OutputStream msg)
    {

        // The smallest valid buffer holds the kind, both addresses and a length field: 1 + 2*8 + 4
        // = 21 bytes.
        if (inBuf.length < KIND_BUF_SIZE + 2*ADDRESS_SIZE + LENGTH_BUF_SIZE)
        {
            LOG.error("Invalid in buffer, there is not enough content.");
            return false;
        }

        int bufferIndex = 0;
        // read and check kind
        int kind = inBuf[bufferIndex++];
        // The byte is read as signed, but 4 matches unchanged.
        if (kind != KIND_EXTERN_SSO)
        {
            /* this is an invalid connection type */
            LOG.error("Invalid session kind, must be extern sso.");
            return false;
        }

        // The first eight bytes after the kind go to clientAddress and the next eight go to
        // serverAddress.
        try
        {
            // read client address
            clientAddress.write(inBuf, bufferIndex, ADDRESS_SIZE);
            bufferIndex += ADDRESS_SIZE;

            // read server address
            serverAddress.write(inBuf, bufferIndex, ADDRESS_SIZE);
            bufferIndex += ADDRESS_SIZE;

            // read length of the return message.
            int msgBufferLength = 0;

            // Four bytes are assembled big-endian, masked with 0xff so that no sign bits leak in:
            // bytes 0,0,1,44 give 256 + 44 = 300.
            for (int i = 0; i < LENGTH_BUF_SIZE; i++)
            {
                msgBufferLength = (msgBufferLength << 8) | (inBuf[bufferIndex++] & 0xff);
            }
            // The message must fit in the remaining bytes; bytes past it are ignored.
            if (inBuf.length - bufferIndex < msgBufferLength)
            {
                LOG.error("Invalid in buffer, there is not enough content.");
                return false;
            }
            msg.write(inBuf, bufferIndex, msgBufferLength);
        }
        catch(UnsupportedEncodingException e)
        {
            return false;
        }
        catch(IOException e)
        {
            return false;
        }

        return true;
    }


    /**
     * Layout: kind byte 1, a four-byte length, then UTF-8
     * "GSSAPI\n0\n<serverSessionID>\n<userPlusDomain>\0", then a four-byte token length and the
     * token. Returns false on a blank user name or a write failure.
     */
    private boolean packKerbBuffer(String userPlusDomain, String serverSessionID, byte[] inToken, OutputStream out)
    {
        try
        {
            StringBuffer ssId = new StringBuffer();
            ssId.append(SSO_PROVIDER);
            ssId.append(DELIMITER);
            ssId.append(CLIENT_SESSION_ID);
            ssId.append(DELIMITER);
            ssId.append(serverSessionID);
            ssId.append(DELIMITER);
            // The blank-name check comes before the first write, so a rejected call leaves the
            // stream untouched.
            if (userPlusDomain.trim().length() == 0)
            {
                return false;
            }

            ssId.append(userPlusDomain);
            ssId.append(NULL_TERMINATOR);

            byte[] kind =  new byte[KIND_BUF_SIZE];

            kind[0] = (byte)KIND_KERB;
            out.write(kind);

            // The length field counts UTF-8 bytes, including the trailing NUL.
            byte[] ssIdBuffer = ssId.toString().getBytes("UTF-8");
            int idLength = ssIdBuffer.length;
            writeMessageLength(idLength, out);

            out.write(ssIdBuffer);

            // A null token goes out as a zero length with no token bytes.
            if (inToken == null)
            {
                inToken = new byte[0];
            }

            int tokenLength = inToken.length;
            writeMessageLength(tokenLength, out);
            out.write(inToken);

        }
        catch (IOException e)
        {
            LOG.error("can't write to outputstream. " + e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Reverse of packKerbBuffer: checks the kind, reads the length-prefixed ID block and splits it
     * on newlines into outArr, then copies the length-prefixed token into outToken.
     */
    private boolean unPackKerbBuffer(byte[] inBuffer, String[] outArr, OutputStream outToken)
    {

        try
        {
            int inBufferLength = inBuffer.length;
            // The minimum of 1 + 4*2 = 9 bytes covers the kind byte and two length fields holding
            // zero.
            if (inBufferLength < KIND_BUF_SIZE + LENGTH_BUF_SIZE*2)
            {
                LOG.error("Invalid inBuffer, there is not enough content.");
                return false;
            }

            int bufferIndex = 0;
            int kind = inBuffer[bufferIndex++];
            if (kind != (int)KIND_KERB)
            {
                LOG.error("Invalid session kind, must be kerberos.");
                return false;
            }

            int idBufferLength = 0;
            // Same big-endian decoding as in UnPackSSOBuffer, applied to the length of the ID
            // block.
            for (int i = 0; i < LENGTH_BUF_SIZE; i++)
            {
                idBufferLength = (idBufferLength << 8) | (inBuffer[bufferIndex++] & 0xff);
            }

            if (inBufferLength - bufferIndex < idBufferLength)
            {
                LOG.error("Invalid inBuffer, there is not enough content");
                return false;
            }

            String idBuffer = new String(inBuffer, bufferIndex, idBufferLength, "UTF-8");
            String[] idBuffers = idBuffer.split(DELIMITER);
            outArr[0] = idBuffers[0];
            outArr[1] = idBuffers[1];
            outArr[2] = idBuffers[2];
            if (idBuffers[3].length() == 0)
            {
                outArr[3] = "";
            }
            else
            {
                outArr[3] = idBuffers[3].substring(0, idBuffers[3].length() - 1);
            }

            bufferIndex += idBufferLength;

            // The token length field needs its own check, because the first size check did not
            // cover the ID block in front of it.
            if (inBufferLength - bufferIndex < LENGTH_BUF_SIZE)
            {
                LOG.error("Invalid in buffer, there is not enough content.");
                return false;
            }
            int tokenBufferLength = 0;
            for (int j = 0; j < LENGTH_BUF_SIZE; j++)
            {
                tokenBufferLength = (tokenBufferLength << 8) | (inBuffer[bufferIndex++] & 0xff);
            }

            // The token must fit in the remaining bytes; anything after it is ignored.
            if (inBufferLength - bufferIndex < tokenBufferLength)
            {
                LOG.error("Invalid in buffer, there is not enough content.");
                return false;
            }

            outToken.write(inBuffer, bufferIndex, tokenBufferLength);

        }
        catch(IOException e)
        {
            LOG.error("can't write to outputstream. " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     *  Retrieve parameters from PropertyBag object and store it in SecWinAD parameter structure
     */
    private SecWinADParameters ExtractParameters(IProperties props) throws SDKException
    {
        SecWinADParameters params = new SecWinADParameters();

        // A props object that is not a PropertyBag throws ClassCastException here.
        PropertyBag bag = (PropertyBag) props;

        params.m_AVAIL = bag.getInt(PropertyIDs.SI_AVAIL);
        params.m_DEFAULT_DOMAIN = bag.getString(PropertyIDs.SI_DEFAULT_DOMAIN);
        params.m_ALIAS_AUTOADD = bag.getBoolean(PropertyIDs.SI_ALIAS_AUTOADD);
        params.m_APS_ADMIN_DN = bag.getString(PropertyIDs.SI_APS_ADMIN_DN);
        params.m_CACHE_SECCONTEXT = bag.getBoolean(PropertyIDs.SI_CACHE_SECCONTEXT);
        params.m_CREATE_NAMEDUSERS = bag.getBoolean(PropertyIDs.SI_CREATE_NAMEDUSERS);
        params.m_IMPORT_USERS = bag.getBoolean(PropertyIDs.SI_IMPORT_USERS);
        params.m_KERBEROS_ENABLED = bag.getBoolean(PropertyIDs.SI_KERBEROS_ENABLED);
        params.m_MAPPED_GROUP = bag.getString(PropertyIDs.SI_MAPPED_GROUPS);
        params.m_SSO_ENABLED = bag.getBoolean(PropertyIDs.SI_SSO_ENABLED);
        params.m_SERVER_SSPI_SPN = bag.getString(PropertyIDs.SI_SERVER_SSPI_SPN);
        params.m_SSO_VENDOR = bag.getInt(PropertyIDs.SI_SSO_VENDOR);
        params.m_SSO_SERVERS_AND_PORTS = bag.getString(PropertyIDs.SI_SSO_SERVERS_AND_PORTS);
        params.m_SSO_SHARED_SECRET = bag.getString(PropertyIDs.SI_SSO_SHARED_SECRET);
        params.m_SSO_AGENT = bag.getString(PropertyIDs.SI_SSO_AGENT);
        params.m_SSO_ACCESS_MODE = bag.getInt(PropertyIDs.SI_SSO_ACCESS_MODE);

        // A parameter set that reports itself uninitialized becomes Unexpected, which
        // setClientParasSeq passes on to its caller.
        if (!params.isInitialized())
        {
            throw new SDKException.Unexpected();
        }
        return params;
    }

    /**
     * Returns null when this thread has no ThreadInfo, or when it has one but no parameters were
     * set.
     */
    private SecWinADParameters getSecWinParam() throws SDKException
    {
        try
        {
            ThreadInfo threadInfo = (ThreadInfo)sm_threadLocal.get();
            if (threadInfo == null)
            {
                return null;
            }
            return threadInfo.m_param;
        }
        catch(Exception e)
        {
            throw new SDKException.Unexpected();
        }
    }
    /**
     * Stores the parameters in this thread's ThreadInfo, creating it first if needed.
     */
    private void setSecWinParam(SecWinADParameters param) throws SDKException
    {
        try
        {
            ThreadInfo threadInfo = (ThreadInfo)sm_threadLocal.get();
            if (threadInfo == null)
            {
                threadInfo = new ThreadInfo();
            }
            threadInfo.m_param = param;
            sm_threadLocal.set(threadInfo);
        }
        catch(Exception e)
        {
            throw new SDKException.Unexpected();
        }
    }

    /**
     * Returns null when no Kerberos session is active on this thread.
     */
    private SessionInfo getSessionInfo() throws SDKException
    {
        try
        {
            ThreadInfo threadInfo = (ThreadInfo)sm_threadLocal.get();
            if (threadInfo == null)
            {
                return null;
            }
            return threadInfo.m_session;
        }
        catch(Exception e)
        {
            throw new SDKException.Unexpected();
        }
    }
    /**
     * Passing null ends the session for this thread while leaving the other ThreadInfo fields as
     * they are.
     */
    private void setSessionInfo(SessionInfo session) throws SDKException
    {
        try
        {
            ThreadInfo threadInfo = (ThreadInfo)sm_threadLocal.get();
            if (threadInfo == null)
            {
                threadInfo = new ThreadInfo();
            }
            threadInfo.m_session = session;
            sm_threadLocal.set(threadInfo);
        }
        catch(Exception e)
        {
            throw new SDKException.Unexpected();
        }
    }

    /**
     * The default of KIND_KERB when no state exists sends continueLogin down the Kerberos path,
     * which then fails for lack of session info.
     */
    private int getSessionKind() throws SDKException
    {
        try
        {
            ThreadInfo threadInfo = (ThreadInfo)sm_threadLocal.get();
            if (threadInfo == null)
            {
                return KIND_KERB;
            }
            return threadInfo.m_kind;
        }
        catch(Exception e)
        {
            throw new SDKException.Unexpected();
        }
    }
    /**
     * Records the kind that continueLogin uses for routing.
     */
    private void setSessionKind(int kind) throws SDKException
    {
        try
        {
            ThreadInfo threadInfo = (ThreadInfo)sm_threadLocal.get();
            if (threadInfo == null)
            {
                threadInfo = new ThreadInfo();
            }
            threadInfo.m_kind = kind;
            sm_threadLocal.set(threadInfo);
        }
        catch(Exception e)
        {
            throw new SDKException.Unexpected();
        }
    }

    /**
     * Returns the SSO token saved by the first SSO leg, or null when this thread never ran one.
     */
    private String getUserCredential() throws SDKException
    {
        try
        {
            ThreadInfo threadInfo = (ThreadInfo)sm_threadLocal.get();
            if (threadInfo == null)
            {
                return null;
            }
            return threadInfo.m_userCredential;
        }
        catch(Exception e)
        {
            throw new SDKException.Unexpected();
        }
    }
    /**
     * Stores the SSO credential for this thread; the second SSO leg reads it back.
     */
    private void setUserCredential(String cred)  throws SDKException
    {
        try
        {
            ThreadInfo threadInfo = (ThreadInfo)sm_threadLocal.get();
            if (threadInfo == null)
            {
                threadInfo = new ThreadInfo();
            }
            threadInfo.m_userCredential = cred;
            sm_threadLocal.set(threadInfo);
        }
        catch(Exception e)
        {
            throw new SDKException.Unexpected();
        }
    }

    private String constructUserAtDomain(String userName)  throws SDKException
    {
        String result;
        int index = userName.indexOf("@");
        if (index == -1)
        {
            StringBuffer userAtDomain = new StringBuffer();
            SecWinADParameters params = getSecWinParam();
            userAtDomain.append(userName);
            userAtDomain.append("@");
            userAtDomain.append(params.m_DEFAULT_DOMAIN);
            result = userAtDomain.toString();
        }
        else
        {
            result = userName;
        }
        return result;
    }

    /**
     * Writes msgLen as four big-endian bytes; for example 300 becomes 0,0,1,44. The unsigned shift
     * keeps each byte correct for any int value.
     */
    private void writeMessageLength(int msgLen, OutputStream out) throws IOException
    {
        byte[] msgLengthBuffer = new byte[4];
        msgLengthBuffer[0] = (byte)((msgLen >>> 24) & 0xFF);
        msgLengthBuffer[1] = (byte)((msgLen >>> 16) & 0xFF);
        msgLengthBuffer[2] = (byte)((msgLen >>> 8) & 0xFF);
        msgLengthBuffer[3] = (byte)(msgLen & 0xFF);
        out.write(msgLengthBuffer);
    }

    /**
     * Builds an eight-byte field from four zero bytes followed by the id in big-endian order, so
     * 0x0A0B0C0D gives 0,0,0,0,10,11,12,13.
     */
    private byte[] getSessionIdInBytes(int id)
    {
        byte tmpBuff[] = new byte[8];

        for (int i=0; i<4; i++)
        {
            tmpBuff[i]=0;
        }

        // Index 5 shifts by 24 into byte 4 and index 8 shifts by 0 into byte 7.
        for (int index=5; index<=8;index++)
        {
            int shift = (8-index)*8;
            tmpBuff[index-1] = (byte) ((id >>> shift)  & 0xFF);
        }
        return tmpBuff;
    }

    /**
     * Renders the id in signed decimal, so a negative random value yields a leading minus sign in
     * the key seed.
     */
    private String getSessionId(int id)
    {
        return new Integer(id).toString();
    }
}
