/*
 * Carries message arguments, a root cause, a numeric exception code and an optional message id for
 * framework failures. The code is stored through AbstractException as a decimal string.
 * toAbuseRecord turns an exception that has a message id into an IDL oca_abuse record. Each nested
 * subclass fixes its message arguments, its SDK error code and, for most, a message id.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.exception.AbstractException;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_id;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKExceptionCode;

public class OCAFrameworkException extends AbstractException
{
    /**
     * Lets a wrapper keep the code of the exception it wraps: the code of an AbstractException
     * cause wins over defaultCode, any other or no cause gives defaultCode.
     */
    protected static int resolveCode(final Exception cause, final int defaultCode) {
        if (cause instanceof AbstractException) {
            return ((AbstractException) cause).getExceptionCode();
        }
        return defaultCode;
    }

    /**
     * -1 means no message id, in which case toAbuseRecord returns null.
     */
    private int messageId = -1;
    
    public OCAFrameworkException(final String[] msgArgs, final Exception rootCause, final int exceptionCode) {
        // The int code is handed to AbstractException as its decimal string.
        super(msgArgs, rootCause, Integer.toString(exceptionCode));
    }
    
    public OCAFrameworkException(final String[] msgArgs, final Exception rootCause, final int exceptionCode, final int msgId) {
        super(msgArgs, rootCause, Integer.toString(exceptionCode));
        this.messageId = msgId;
    }
    
    /**
     * Builds an array one longer than the arguments: slot 0 holds a message_id with the id and
     * argument count, and each later slot holds one argument as a string. Arguments {"a","b"} give
     * three slots: the id with count 2, then "a", then "b".
     */
    oca_abuse toAbuseRecord() {
        final oca_abuse abuse = new oca_abuse();
        // The cast keeps only the low 16 bits, so a code outside the short range wraps.
        abuse.errCode = (short)this.getExceptionCode();
        final String[] msgArgs = this.getMessageArgs();
        final message_union[] muArray = new message_union[msgArgs.length + 1];
        final message_union muEntry = new message_union();
        if (this.messageId != -1) {
            final message_id mid = new message_id(this.messageId, (short)msgArgs.length);
            muEntry.msgId(mid);
            muArray[0] = muEntry;
            for (int i = 0; i < msgArgs.length; ++i) {
                final message_union muArg = new message_union();
                muArg.msgString(msgArgs[i]);
                muArray[i + 1] = muArg;
            }
            abuse.messages = muArray;
            return abuse;
        }
        return null;
    }
    
    public static class ErrorCode
    {
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_5 = 5;
        public static final int CODE_6 = 6;
        public static final int CODE_7 = 7;
        public static final int CODE_8 = 8;
        public static final int CODE_9 = 9;
        public static final int CODE_10 = 10;
        public static final int CODE_11 = 11;
        public static final int CODE_12 = 12;
        public static final int CODE_13 = 13;
        public static final int CODE_14 = 14;
        public static final int CODE_15 = 15;
    }
    
    public static class SSLFileOpenError extends OCAFrameworkException
    {
        public SSLFileOpenError(final String filename, final Exception e) {
            // e.getMessage() is read, so e must not be null; with no message id, toAbuseRecord
            // returns null for this exception.
            super(new String[] { filename, e.getMessage() }, e, resolveCode(e, SDKExceptionCode.Error_SSLFileOpenError));
        }
    }
    
    public static class SSLMissingArgument extends OCAFrameworkException
    {
        public SSLMissingArgument(final String arg) {
            // No cause and no message id, so the plain SDK code is always used.
            super(new String[] { arg }, null, SDKExceptionCode.Error_SSLMissingArgument);
        }
    }
    
    public static class ServiceNotFound extends OCAFrameworkException
    {
        public ServiceNotFound(final String svc, final String kind) {
            // With no cause, the code is always the ServiceNotFound one.
            super(new String[] { svc, kind }, null, SDKExceptionCode.Error_ServiceNotFound, 61302);
        }
    }
    
    public static class ServerGroupNotFound extends OCAFrameworkException
    {
        public ServerGroupNotFound(final String svc, final String svr, final Exception e) {
            super(new String[] { svc, svr }, e, resolveCode(e, SDKExceptionCode.Error_ServerGroupNotFound), 61305);
        }
    }
    
    public static class CommunicationError extends OCAFrameworkException
    {
        public CommunicationError(final String svc, final Exception e) {
            super(new String[] { svc }, e, resolveCode(e, SDKExceptionCode.Error_CommunicationError), 61301);
        }
    }
    
    public static class AllServersDown extends OCAFrameworkException
    {
        public AllServersDown(final String svc, final String kind, final String svr, final String cluster, final Exception e) {
            // Arguments go in the order svc, kind, svr, cluster.
            super(new String[] { svc, kind, svr, cluster }, e, resolveCode(e, SDKExceptionCode.Error_AllServersDown), 61307);
        }
    }
    
    /**
     * No live server of the kind matches the criteria on the APS and cluster; same code and
     * message id as AllServersDown, with the arguments in the order given.
     */
    public static class AllServicesDown extends OCAFrameworkException
    {
        public AllServicesDown(final String aps, final String cluster, final String kind, final String criteria, final Exception e) {
            super(new String[] { aps, cluster, kind, criteria }, e, resolveCode(e, SDKExceptionCode.Error_AllServersDown), 61307);
        }
    }
    
    public static class ServiceListing extends OCAFrameworkException
    {
        public ServiceListing(final String svc, final String kind, final String svr, final Exception e) {
            // Only svc and kind become message arguments.
            super(new String[] { svc, kind }, e, resolveCode(e, SDKExceptionCode.Error_ServiceListing), 61309);
        }
    }
    
    public static class ServiceConnection extends OCAFrameworkException
    {
        public ServiceConnection(final String svc, final String kind, final String svr, final String cluster, final Exception e) {
            // Arguments are svc, kind and svr; the cluster is not among them, in either
            // constructor.
            super(new String[] { svc, kind, svr }, e, resolveCode(e, SDKExceptionCode.Error_ServiceConnection), 61306);
        }
        
        public ServiceConnection(final String svc, final String kind, final String svr, final String cluster) {
            super(new String[] { svc, kind, svr }, null, SDKExceptionCode.Error_ServiceConnection, 61306);
        }
    }
    
    public static class CMSSocket extends OCAFrameworkException
    {
        public CMSSocket(final String file, final Exception e) {
            // Has no message id, so toAbuseRecord yields null.
            super(new String[] { file }, e, resolveCode(e, SDKExceptionCode.Error_CMSSocket));
        }
    }
    
    public static class InvalidCMSPort extends OCAFrameworkException
    {
        public InvalidCMSPort(final String hostname, final Exception e) {
            // The host name is the only message argument.
            super(new String[] { hostname }, e, resolveCode(e, SDKExceptionCode.Error_InvalidCMSPort), 61308);
        }
    }
    
    public static class NotFoundInDirectory extends OCAFrameworkException
    {
        public NotFoundInDirectory(final String file, final Exception e) {
            super(new String[] { file }, e, resolveCode(e, SDKExceptionCode.Error_NotFoundInDirectory), 61303);
        }
    }
    
    public static class LogonFailover extends OCAFrameworkException
    {
        public LogonFailover(final String file, final Exception e) {
            super(new String[] { file }, e, resolveCode(e, SDKExceptionCode.Error_LogonFailover), 61300);
        }
    }
    
    public static class ServerError extends OCAFrameworkException
    {
        public ServerError(final String file, final Exception e) {
            super(new String[] { file }, e, resolveCode(e, SDKExceptionCode.Error_ServerError), 61304);
        }
    }
}
