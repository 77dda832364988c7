/*
 * Sends page server requests through a managed remote service. initialize builds a service key
 * from the report ID, the requester key and the locale. It then obtains a managed service whose
 * ServiceHelper either reuses a CORBA object handed in by the caller or asks the report source
 * repository for a blocking report source, and wraps that service in an AdornmentManager.
 * handleRequest stamps each request with the helper's cookie and the locale string, posts the
 * request URL, and stores the response cookie back in the helper, so every request carries the
 * cookie from the previous one. Framework and remote failures become SDKException. The key
 * counter, its lock and the timeout are static and shared by all instances.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.logging.internal.CETraceManager;
import com.dranetor.sdk.logging.internal.ITracer;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Locale;

/**
 * Provides Page Server services.
 */
public class PageServerRequesterImpl implements IPageServerRequester
{
    /** The shared logger for the PageServerRequesterImpl class. */
    private static final ITracer logger = CETraceManager
            .getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PageServerRequester");

    /**
     * Lower bound for timeoutSeconds; it is also the value used when the property is absent or not
     * a number.
     */
    private static final int MIN_TIMEOUT_SECONDS = 5;

    /**
     * The constant that getVersion returns.
     */
    private static final int VERSION = 950;

    /**
     * Either the key supplied by the caller or a decimal string taken from the shared keyCounter.
     */
    private String key;

    /**
     * Stays empty until initialize sees a non-null locale. Locale("en","US") gives "en-US", and
     * Locale("fr") gives "fr-" because its country is empty.
     */
    private String localeString = ""; // cache string

    // For request timing /////////////////////////////////////////////
    private int requestTracingID = 0;

    // For service querying and key generation ////////////////////////
    private static long keyCounter = 0;

    /**
     * A single static lock, so generated keys are unique across all instances in the JVM.
     */
    private static final Object lock = new Object();

    // For remote call ////////////////////////////////////////////////
    private static long timeoutSeconds = 5;

    /**
     * Every post in handleRequest goes through this wrapper around managedService.
     */
    private BlockingReportSourceOperations requestSender; // provide call adornment

    /**
     * Obtained once per initialize call under the key built from report ID, requester key and
     * locale.
     */
    private IManagedService managedService; // the service managing object

    /**
     * The same helper object the managed service uses; it holds the cookie that handleRequest
     * reads and writes.
     */
    private ServiceHelper serviceHelper; // the service access manager

    private static final String REPOSITORY_SERVICE = "BlockingReportSourceRepository";

    private static final String REPOSITORY_SERVICE_TYPE = "BlockingReportSourceRepository";

    /**
     * A String report ID that contains this prefix anywhere is sent as a report URI instead of a
     * report ID.
     */
    private static final String CECUID_PREFIX = "cecuid:///";

    /**
     * All set-up happens in initialize, so a failure there surfaces as an SDKException from the
     * constructor.
     */
    public PageServerRequesterImpl(String key, Object reportId, String serverName, ISecuritySession session, Locale locale,
            com.dranetor.thirdparty.org.omg.CORBA.Object service) throws SDKException
    {
        initialize(key, reportId, serverName, session, locale, service);
    }

    /**
     * The key, locale string, managed service, request sender and helper must all be set here
     * before handleRequest can be used.
     */
    void initialize(String key, Object reportId, String serverName, ISecuritySession session, Locale locale, com.dranetor.thirdparty.org.omg.CORBA.Object service) throws SDKException
    {
        if (logger.isDebugEnabled()) logger.debug("enter: init()");
        try
        {
            // generate a key from the shared counter when none is given
            if (key == null || key.length() == 0)
            {
                // The post-increment runs under the lock, so two threads never receive the same
                // number. The first generated key is "0", the next "1".
                synchronized (lock)
                {
                    key = Long.toString(keyCounter++);
                }
            }

            // Stores the generated key when the caller passed none, so getKey returns the key that
            // was actually used.
            this.key = key; // save for getKey()

            // save locale string
            if (locale != null)
            {
                // Note that the field keeps its previous value when initialize runs again with a
                // null locale.
                localeString = locale.getLanguage() + "-" + locale.getCountry();
            }
            // Report ID 42, key "7" and locale en-US give "42:7:en-US"; with no locale the result
            // is "42:7:". A null reportId throws a NullPointerException at toString.
            final String serviceKey = reportId.toString() + ':' + key + ':' + localeString; // the service key includes the locale string

            // get the managed blocking report source service
            managedService = ServiceMgrFactory.getServiceMgr().getManagedService(serviceKey, REPOSITORY_SERVICE,
                    new ServerSpec(serverName, "cacheserver", session.getAPSName()), session.getUserURI(), session.getLogonToken(),
                    new IManagedService.IHelperFactory()
                    {
                        // Builds the ServiceHelper for this service key. When a CORBA object was
                        // passed in, the helper is primed so that its first getService returns
                        // that object without a repository lookup.
                        public IManagedService.IStubHelper makeHelper()
                        {
                            ServiceHelper helper = new ServiceHelper(session, reportId, serviceKey, REPOSITORY_SERVICE, new ServerSpec(
                                    serverName, "cacheserver", session.getAPSName()));

                            // If we have a cached CORBA object, add it into the
                            // ServiceHelper. This skips the remote call to
                            // repos->getBlockingReportSource().
                            if (service != null)
                            {
                                helper.setCachedService(service);
                                // getService needs both settings, because it checks newService
                                // together with a non-null cachedService. It clears newService
                                // after the first use, so any later getService call does the
                                // repository lookup.
                                helper.setNewService(true);
                            }
                            return helper;
                        }
                    });

            // Wrapping the managed service gives handleRequest a BlockingReportSourceOperations to
            // post through.
            requestSender = new AdornmentManager(managedService);

            // expose invocation helper
            serviceHelper = (ServiceHelper) managedService.getHelper();

            // The timeout comes from a JVM system property. Because timeoutSeconds is static, each
            // initialize overwrites the value for every instance.
            String timeoutStr = System.getProperty("PAGESERVERTIMEOUT");
            if (timeoutStr == null)
            {
                timeoutSeconds = MIN_TIMEOUT_SECONDS;
            }
            else
            {
                try
                {
                    // "30" gives 30 and "2" is raised to 5. A value such as "abc" fails to parse
                    // and falls back to 5 in the catch below.
                    timeoutSeconds = Integer.parseInt(timeoutStr);
                    // enforce minimum timeout
                    if (timeoutSeconds < MIN_TIMEOUT_SECONDS)
                    {
                        timeoutSeconds = MIN_TIMEOUT_SECONDS;
                    }
                }
                catch (NumberFormatException ex)
                {
                    // not a number, set it to default
                    timeoutSeconds = MIN_TIMEOUT_SECONDS;
                }
            }

        }
        catch (OCAFrameworkException ex)
        {
            // The warning is logged before mapping. A ServiceConnection failure becomes the
            // SERVICE_CONNECTION response error, and any other framework exception is mapped
            // generically.
            logger.warn("init(): srv=" + serverName + " reportID=" + reportId + " key=" + key, ex);
            
            if (ex instanceof OCAFrameworkException.ServiceConnection)
            {
                throw ResponseErrors.create(ResponseErrors.SERVICE_CONNECTION, null, null);
            }
            throw SDKException.map(ex);
        }
        catch (RemoteCallException ex)
        {
            // RemoteCallException is unchecked and comes from ServiceHelper.getService when the
            // repository lookup fails; it is unwrapped into its SDKException form here.
            logger.warn("init(): srv=" + serverName + " reportID=" + reportId + " key=" + key, ex);
            
            throw ex.toSDKException();
        }

        if (logger.isDebugEnabled()) logger.debug("exit: init()");

    }

    // /////////////////////////////////////////////////////////////////////////
    /** handle a request as per 'request' */
    public PageServerResponse handleRequest(CacheServerRequest request) throws SDKException
    {

        // Requires a completed initialize, since the cookie is read from serviceHelper without a
        // null check.
        if (logger.isDebugEnabled()) logger.debug("enter: handleRequest()");

        try
        {
            // build request
            PageServerResponse response = null;

            // The first request carries the helper's initial empty cookie unless
            // setPageServerCookie set one. After that it carries whatever the previous response
            // returned.
            request.setCookie(serviceHelper.cookie);

            // pass the locale string
            request.setRedirect(localeString);

            // the response buffer and info
            StringHolder respStringBuf = new StringHolder();
            // The string and byte holders are out-parameters that post fills with the text body
            // and the binary data.
            SeqOctetHolder respBinByteBuf = new SeqOctetHolder();

            // The current tracing ID is sent with every request until setRequestTracingID changes
            // it.
            requestSender.post(requestTracingID, request.toUrl(), respStringBuf, respBinByteBuf);
            response = new PageServerResponse();
            // set whatever we expect back
            response.setBody(respStringBuf.value);
            response.setData(respBinByteBuf.value);

            // setting response cookie
            if (response != null)
            {
                // Saving the response cookie in the shared helper is what carries session state
                // from one request to the next.
                serviceHelper.cookie = response.getCookie();
            }

            return response;
        }
        catch (oca_abuse ex)
        {
            // A remote oca_abuse error is logged and then mapped directly to an SDKException.
            logger.warn("handleRequest(): ", ex);
            throw SDKException.map(ex);
        }
        catch (RemoteCallException ex)
        {
            logger.warn("handleRequest(): ", ex);
            throw ex.toSDKException();
        }
        catch (RuntimeException ex)
        {
            // Any other runtime failure is logged together with the request URL and reported as a
            // service connection error.
            logger.warn("handleRequest(): request=" + request.toUrl(), ex);
            throw ResponseErrors.create(ResponseErrors.SERVICE_CONNECTION, null, null);
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // ////////// RemoteCallException ///////////////////////////////////////////
    // a wrapper class used only by this class
    private static class RemoteCallException extends RuntimeException
    {
        /**
         * Holds the wrapped exception; getCause returns it, and toSDKException chooses its
         * conversion from its type.
         */
        private Exception cause;

        public RemoteCallException(Exception cause)
        {
            this.cause = cause;
        }

        public Throwable getCause()
        {
            return cause;
        }

        /**
         * An oca_abuse becomes a mapped server exception, an SDKException is rethrown as it is,
         * and anything else is wrapped as Unexpected.
         */
        public SDKException toSDKException()
        {
            if (cause instanceof oca_abuse)
            {
                return SDKServerException.map((oca_abuse) cause);
            }
            else if (cause instanceof SDKException)
            {
                return (SDKException) cause;
            }
            else
            {
                return new SDKException.Unexpected(cause);
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////////
    // ///////////// ServiceHelper ////////////////////////////////////////////////
    /**
     * Stub helper that looks up the blocking report source of a report in the report source repository.
     */
    static class ServiceHelper extends AbstractStubHelper implements IManagedService.IStubHelper
    {

        /** The shared logger for the PageServerRequesterImpl.ServiceHelper class. */
        private static final ITracer logger;
        /**
         * Gives the nested helper a logger of its own, under a name derived from the outer class's
         * logger name.
         */
        static
        {
            logger = CETraceManager
                    .getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PageServerRequester.ServiceHelper");
        }

        private ISecuritySession session;

        // initial report ID we were looking, for by key
        private Object reportId;

        /**
         * Starts empty and is read and written directly by the outer class, in handleRequest and
         * the cookie accessors.
         */
        private String cookie = "";

        private String cacheKey;

        private String serviceKeyName;

        private ServerSpec serverSpec;

        /**
         * Computed once in the constructor and sent with every repository lookup this helper
         * performs.
         */
        private String requestKey;

        /* Following two fields hold a CORBA object cached by the report endpoint,
         *  used instead of the remote call to repos.getBlockingReportSource().
         */
        private boolean newService = false;

        /**
         * Holds either the object handed in by the caller or, after a repository lookup, the
         * object that lookup returned; getCORBAService exposes the latest one.
         */
        private com.dranetor.thirdparty.org.omg.CORBA.Object cachedService = null;

        /** Sets the newService field. */
        void setNewService(boolean isNew)
        {
            newService = isNew;
        }

        /** Sets the (cached) CORBA object in the helper. */
        void setCachedService(com.dranetor.thirdparty.org.omg.CORBA.Object service)
        {
            cachedService = service;
        }

        /**
         * Returns the CORBA object (BlockingReportSourceOperations) that was cached in the helper.
         */
        com.dranetor.thirdparty.org.omg.CORBA.Object getCachedService()
        {
            return cachedService;
        }

        /**
         * buildServiceKey runs at the end, after session and reportId are assigned, because it
         * reads both.
         */
        public ServiceHelper(ISecuritySession session, Object reportId, String cacheKey, String serviceKeyName, ServerSpec serverSpec)
        {
            super();
            this.session = session;
            this.reportId = reportId;
            this.cacheKey = cacheKey;
            this.serviceKeyName = serviceKeyName;
            this.serverSpec = serverSpec;
            requestKey = buildServiceKey();
        }

        // requestKey is built from the report URI or ID and the logon token
        protected String buildServiceKey()
        {
            String requestKey = null;
            ParameterMap map = new ParameterMap();

            if (reportId instanceof String && ((String) reportId).indexOf(CECUID_PREFIX) != -1)
            {
                map.put(RequestParamKeys.REPORT_URI, reportId);
            }
            else
            {
                map.put(RequestParamKeys.REPORT_ID, reportId);
            }

            // The logon token is part of the key, so the same report under two logons yields
            // different request keys.
            map.put(RequestParamKeys.LOGON_TOKEN, session.getLogonToken());
            CacheRequestSender sender = new CacheRequestSender();
            // The result of send is cast to String; any other return type fails with a
            // ClassCastException.
            requestKey = (String) sender.send(map);
            return requestKey;
        }

        public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object)
        {
            return BlockingReportSourceHelper.narrow(object);
        }

        public void release(Object object)
        {
            BlockingReportSourceOperations operator = (BlockingReportSourceOperations) object;
            // Frees the remote blocking report source when the framework releases this stub.
            operator.free();
        }

        /**
         * The arguments are not used. The lookup uses this helper's own serverSpec, session and
         * requestKey.
         */
        public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String cacheKey, ServerSpec serverSpec, String serviceKeyName, String serviceType)
                throws OCAFrameworkException
        {

            // This is a new service (just opened report source), so we can use
            // the CORBA object that the report source endpoint cached in the
            // helper.
            if (newService && cachedService != null)
            {
                // Clearing the flag makes the cached object a one-time shortcut.
                newService = false;
                return cachedService;
            }

            // get the report source manager stub
            IManagedService managedService = ServiceMgrFactory.getServiceMgr().getManagedService("", REPOSITORY_SERVICE, this.serverSpec,
                    session.getUserURI(), session.getLogonToken(), new IManagedService.IHelperFactory()
                    {
                        // The repository is fetched under an empty service key, with its own stub
                        // helper.
                        public IManagedService.IStubHelper makeHelper()
                        {
                            return new AbstractStubHelper()
                            {
                                public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object)
                                {
                                    return BlockingReportSourceRepositoryHelper.narrow(object);
                                }

                                public void release(Object object)
                                {
                                    BlockingReportSourceRepositoryOperations operations = (BlockingReportSourceRepositoryOperations) object;
                                    operations.free();
                                }

                                public boolean isRecoverable(Throwable th)
                                {
                                    // Beyond what the base class accepts, an oca_abuse with error
                                    // code 3 or 2 counts as recoverable; this is the same rule as
                                    // the outer helper's isRecoverable.
                                    if (super.isRecoverable(th)) return true;
                                    if (th instanceof oca_abuse)
                                    {
                                        oca_abuse oca = (oca_abuse) th;
                                        if (oca.errCode == 3 || oca.errCode == 2) { return true; }
                                    }
                                    return false;
                                }
                            };
                        }

                    });

            // wrap the report source manager stub
            BlockingReportSourceRepositoryOperations rptSourceRepos = new ReportSourceRepositoryStub(managedService);
            logger.assertNotNull(rptSourceRepos, "rptSourceRepos");
            // create a remote call
            try
            {
                BlockingReportSourceHolder operationsHolder = new BlockingReportSourceHolder();
                IntHolder cookieHolder = new IntHolder(); // unused
                // Fills operationsHolder with the blocking report source for this helper's request
                // key.
                rptSourceRepos.getBlockingReportSource(requestKey, operationsHolder);

                // refer the CORBA object as our cached object
                cachedService = operationsHolder.value;

                return cachedService;
            }
            catch (oca_abuse ex)
            {
                // The signature allows only OCAFrameworkException, so the remote error is wrapped
                // in the unchecked RemoteCallException.
                throw new RemoteCallException(ex);
            }
        }

        public boolean isRecoverable(Throwable th)
        {
            // The same recoverability rule as the repository helper above: the base class's cases
            // plus oca_abuse codes 3 and 2.
            if (super.isRecoverable(th)) return true;
            if (th instanceof oca_abuse)
            {
                oca_abuse oca = (oca_abuse) th;
                if (oca.errCode == 3 || oca.errCode == 2) { return true; }
            }
            return false;
        }
    } // ServiceHelper

    // ////////////////////////////////////////////////////////////////////
    // getKey
    /** return the opaque key of the Page Server Requester object */
    public String getKey()
    {
        return key;
    }

    public int getVersion()
    {
        return VERSION;
    }

    public void setRequestTracingID(int newValue)
    {
        // The new value is used by every later handleRequest post.
        requestTracingID = newValue;
    }

    public void setPageServerCookie(String pageServerCookie)
    {
        // serviceHelper stays null until initialize assigns it; until then the setter does
        // nothing.
        if (serviceHelper != null)
        {
            serviceHelper.cookie = pageServerCookie;
        }
    }
    
    public String getPageServerCookie()
    {
        // Returns null instead of a cookie when no helper has been set.
        if (serviceHelper != null)
        {
            return serviceHelper.cookie;
        }
        return null;
    }

    /**
     * Returns the CORBA object (BlockingReportSourceOperations) cached in the service helper.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object getCORBAService()
    {
        // Returns the caller's object until a repository lookup replaces it, or null when there is
        // no helper.
        if (serviceHelper != null) { return serviceHelper.getCachedService(); }

        return null;
    }

}
