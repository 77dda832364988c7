/*
 * Implements IPageServerRequester over a RAS connection rather than a CORBA stub. init opens one
 * connection for the report: by CUID when the object id is a string holding the CUID prefix, and
 * by integer object id otherwise. handleRequest wraps each cache-server request in a FullRequest
 * that carries the stored cookie and tracing id, then sends it. It keeps the returned cookie and
 * turns the reply, or its error, into ReportData or an SDKException. The static helpers build the
 * combined error text and the closed-report message that replaces a flush-cache error.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExOperations;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.ras21.IRASConnection;
import com.dranetor.sdk.occa.ras21.RASConnectionException;
import com.dranetor.sdk.occa.ras21.RASConnectionFactory;
import com.dranetor.sdk.occa.ras21.messages.FullRequest;
import com.dranetor.sdk.occa.ras21.messages.FullResult;
import com.dranetor.sdk.occa.ras21.messages.Request;
import com.dranetor.sdk.occa.ras21.messages.Result;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Locale;

public class RAS21PageServerRequester implements IPageServerRequester
{
    private static final ILogger LOG;
    private static final int DEFAULT_TIMEOUT = 5;
    private static final int VERSION = 950;
    private static final String SERVICE_NAME = "BlockingReportSourceRepository";
    private static final String SERVICE_TYPE = "BlockingReportSourceRepository";
    private static final String CUID_PREFIX = "cecuid:///";
    private static long keyCounter;
    private IManagedService managedService;
    private BlockingReportSourceExOperations serviceStub;
    private String key;
    private static long timeoutSeconds;
    private static final Object LOCK;
    private String localeTag;
    private int requestTracingId;
    private IRASConnection connection;
    /**
     * Cookie from the last reply; null until the first response or a call to setPageServerCookie.
     */
    private String cookie;
    /**
     * Kept only to be returned by getCORBAService; requests in this class never use it.
     */
    private com.dranetor.thirdparty.org.omg.CORBA.Object corbaService;
    
    public RAS21PageServerRequester(String reportKey, Object objectID, String svr, ISecuritySession session, Locale locale, com.dranetor.thirdparty.org.omg.CORBA.Object service) throws SDKException {
        super();
        this.localeTag = "";
        this.requestTracingId = 0;
        this.init(reportKey, objectID, svr, session, locale, service);
    }
    
    void init(String reportKey, Object objectID, String svr, ISecuritySession session, Locale locale, com.dranetor.thirdparty.org.omg.CORBA.Object service) throws SDKException {
        if (RAS21PageServerRequester.LOG.isDebugEnabled()) {
            RAS21PageServerRequester.LOG.debug("enter: init()");
        }
        this.corbaService = service;
        // The key is stored as given; unlike the CORBA requester, no key is generated when it is
        // null or empty.
        this.key = reportKey;
        try {
            final RASConnectionFactory connFact = RASConnectionFactory.getFactory(locale);
            final String id = objectID.toString();
            // a CUID reference opens by CUID, anything else must be a numeric object id
            if (objectID instanceof String && id.indexOf("cecuid:///") != -1) {
                this.connection = connFact.getRASConnectionCUID("CrystalEnterprise.CrystalReport", locale, session, id.substring("cecuid:///".length()));
            }
            else {
                try {
                    // A non-CUID id must print as an int: 42 or "42" opens object 42, while "abc"
                    // raises InvalidType.
                    this.connection = connFact.getRASConnectionObjectId("CrystalEnterprise.CrystalReport", locale, session, Integer.parseInt(id));
                }
                catch (NumberFormatException nfe) {
                    throw new SDKException.InvalidType(objectID, "java.lang.Integer");
                }
            }
        }
        catch (RASConnectionException rase) {
            if (RAS21PageServerRequester.LOG.isDebugEnabled()) {
                RAS21PageServerRequester.LOG.debug("handleRequest(): Could not get connection to server", rase);
            }
            // Connection failures are reported through createException with their message and root
            // cause.
            throw createException(rase.getMessage(), rase.getRootCause(), rase);
        }
        if (RAS21PageServerRequester.LOG.isDebugEnabled()) {
            RAS21PageServerRequester.LOG.debug("exit: init()");
        }
    }
    
    @Override
	public ReportData handleRequest(CacheServerRequest request) throws SDKException {
        if (RAS21PageServerRequester.LOG.isDebugEnabled()) {
            RAS21PageServerRequester.LOG.debug("enter: handleRequest()");
        }
        final FullRequest rasFullRequest = new FullRequest();
        final FullResult rasFullResult = new FullResult();
        final Request rasRequest = new Request();
        // The cookie is null on the first call and afterwards carries the value from the previous
        // reply.
        rasRequest.setCookie(this.cookie);
        rasRequest.setReqTraceId(this.requestTracingId);
        rasFullRequest.setRASRequest(rasRequest);
        rasFullRequest.setProcessingRequest(request.toUrlString());
        rasFullRequest.setData(request.getData());
        final ReportData response = new ReportData();
        try {
            this.connection.processRequest(rasFullRequest, rasFullResult);
        }
        catch (RASConnectionException rase) {
            if (RAS21PageServerRequester.LOG.isDebugEnabled()) {
                RAS21PageServerRequester.LOG.debug("handleRequest(): Could not process request", rase);
            }
            throw createException(rase.getMessage(), rase.getRootCause(), rase);
        }
        // The cookie is taken before the error check, so it is updated even when the reply carries
        // an error.
        this.cookie = rasFullResult.getRASResult().getCookie();
        String resultString = "";
        final Result.ErrorDescription error = rasFullResult.getRASResult().getError();
        if (error == null) {
            resultString = rasFullResult.getProcessingResult();
        }
        else {
            // error code 4 (flush cache) is answered with a report-closed message instead of an exception
            if (4 != error.getErrorCode()) {
                if (RAS21PageServerRequester.LOG.isWarnEnabled()) {
                    RAS21PageServerRequester.LOG.warn("handleRequest(): Got ErrorDescription from server: " + error.toDebugString());
                }
                throw createException(error.getMessage(), error.getRootCause(), (Exception)null);
            }
            if (RAS21PageServerRequester.LOG.isDebugEnabled()) {
                RAS21PageServerRequester.LOG.debug("handleRequest(): Got FlushCache error from server: " + error.toDebugString());
            }
            // The closed-report text takes the place of the normal result, so the caller gets an
            // error message in the response rather than an exception.
            resultString = buildClosedReportMessage(error.getMessage(), error.getRootCause(), error.getDebugString());
        }
        response.setBinaryData(rasFullResult.getData());
        // The result string is URL-encoded before it becomes the response source; this includes
        // the closed-report message.
        response.setSource(UrlEncoder.encode(resultString));
        if (RAS21PageServerRequester.LOG.isDebugEnabled()) {
            RAS21PageServerRequester.LOG.debug("leaving: handleRequest()");
        }
        return response;
    }
    
    /**
     * Combines the message and root cause. When both are null or empty the result is error 42093
     * without parameters. Otherwise it is error 35208 with the combined text as its one parameter
     * and the nested exception attached.
     */
    private static SDKException createException(final String message, final String rootCause, final Exception nested) {
        final String exceptionMsg = combineMessage(message, rootCause);
        if (null == exceptionMsg) {
            if (RAS21PageServerRequester.LOG.isErrorEnabled()) {
                RAS21PageServerRequester.LOG.error("getExceptionWithRootCause(): Got ErrorDescription with invalid message");
            }
            return ServerErrorCodes.createException("42093", null, null);
        }
        return ServerErrorCodes.createException("35208", new String[] { exceptionMsg }, nested);
    }
    
    /**
     * Builds a "CCacheServerResMsg?" query of five name=value pairs whose names come from
     * ReportPropertyIds.nameFromId. With usable text, the error id is 35208 and the substring is
     * "0=" plus the encoded text, which is encoded again when appended, so its "=" stays inside
     * one value. Without usable text, the id is 42093 and the substring is empty.
     */
    private static String buildClosedReportMessage(final String message, final String rootCause, final String debugMessage) {
        String errMsg = combineMessage(message, rootCause);
        String errCode = null;
        if (null == errMsg) {
            if (RAS21PageServerRequester.LOG.isErrorEnabled()) {
                RAS21PageServerRequester.LOG.error("getReportClosedErrorMsg(): Got invalid localized message");
            }
            errCode = "42093";
            errMsg = "";
        }
        else {
            errCode = "35208";
            errMsg = "0=" + UrlEncoder.encode(errMsg);
        }
        final StringBuffer buf = new StringBuffer();
        buf.append("CCacheServerResMsg?");
        buf.append(ReportPropertyIds.nameFromId(ReportPropertyIds.errorCode));
        buf.append("=");
        buf.append(UrlEncoder.encode(String.valueOf(55)));
        buf.append("&");
        buf.append(ReportPropertyIds.nameFromId(ReportPropertyIds.errorId));
        buf.append("=");
        buf.append(UrlEncoder.encode(errCode));
        buf.append("&");
        buf.append(ReportPropertyIds.nameFromId(ReportPropertyIds.errorSubString));
        buf.append("=");
        buf.append(UrlEncoder.encode(errMsg));
        buf.append("&");
        buf.append(ReportPropertyIds.nameFromId(ReportPropertyIds.errorMachine));
        buf.append("=");
        buf.append(UrlEncoder.encode("CacheServer"));
        buf.append("&");
        buf.append(ReportPropertyIds.nameFromId(ReportPropertyIds.errorDetail));
        buf.append("=");
        buf.append(UrlEncoder.encode(debugMessage));
        return buf.toString();
    }
    
    /**
     * Returns null unless at least one input is non-empty; the root cause is bracketed and set off
     * by a space. ("Failed","timeout") gives "Failed [timeout]", ("","timeout") gives "[timeout]",
     * ("Failed",null) gives "Failed", and (null,"") gives null.
     */
    public static String combineMessage(final String exceptionMsg, final String rootCauseMsg) {
        String pageServerMessage = null;
        if (null != exceptionMsg && exceptionMsg.length() > 0 || null != rootCauseMsg && rootCauseMsg.length() > 0) {
            final StringBuffer buf = new StringBuffer();
            if (null != exceptionMsg) {
                buf.append(exceptionMsg);
            }
            if (null != rootCauseMsg && rootCauseMsg.length() > 0) {
                if (buf.length() > 0) {
                    buf.append(" ");
                }
                buf.append("[");
                buf.append(rootCauseMsg);
                buf.append("]");
            }
            pageServerMessage = buf.toString();
        }
        return pageServerMessage;
    }
    
    @Override
	public String getKey() {
        return this.key;
    }
    
    @Override
	public int getVersion() {
        return 950;
    }
    
    @Override
	public void setRequestTracingID(int requestTracingID) {
        this.requestTracingId = requestTracingID;
    }
    
    public void setPageServerCookie(String cookie) {
        // The given cookie is sent with the next request.
        this.cookie = cookie;
    }
    
    public String getPageServerCookie() {
        return this.cookie;
    }
    
    public com.dranetor.thirdparty.org.omg.CORBA.Object getCORBAService() {
        return this.corbaService;
    }
    
    static {
        LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.RAS21PageServerRequester");
        RAS21PageServerRequester.keyCounter = 0L;
        RAS21PageServerRequester.timeoutSeconds = 5L;
        LOCK = new Object();
    }
}
