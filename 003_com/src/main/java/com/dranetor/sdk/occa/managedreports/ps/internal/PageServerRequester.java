/*
 * Sends cache-server requests to a remote blocking report source over CORBA and returns the
 * replies as ReportData. init builds a managed service for each report, keyed by the object id, a
 * request key and a locale tag. The ServiceHelper of that service finds the remote report source
 * through a repository service, or hands out once a CORBA object the caller passed in.
 * handleRequest stamps each request with the helper's cookie and the locale tag, posts it through
 * the proxy stub, and keeps the cookie from the reply for the next call. Remote oca_abuse failures
 * pass through the framework as an unchecked ServiceException and are turned back into
 * SDKException in init and handleRequest.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Locale;

public class PageServerRequester implements IPageServerRequester
{
    private static final ILogger LOG;
    private static final int DEFAULT_TIMEOUT = 5;
    private static final int VERSION = 950;
    private static final String SERVICE_NAME = "BlockingReportSourceRepository";
    private static final String SERVICE_TYPE = "BlockingReportSourceRepository";
    private static final String CUID_PREFIX = "cecuid:///";
    /**
     * Shared by all instances and only advanced while holding LOCK, so generated report keys do
     * not repeat among instances of this class.
     */
    private static long keyCounter;
    private IManagedService managedService;
    private BlockingReportSourceExOperations stub;
    private ServiceHelper helper;
    private String key;
    /**
     * Static, so each init overwrites the value that every instance sees.
     */
    private static long timeoutSeconds;
    private static final Object LOCK;
    /**
     * Empty until init sees a non-null locale; it is set on every request.
     */
    private String localeTag;
    /**
     * Passed as the first argument of each postEx call; stays 0 until setRequestTracingID is
     * called.
     */
    private int requestTracingId;
    
    public PageServerRequester(String reportKey, Object objectID, String svr, ISecuritySession session, Locale locale, com.dranetor.thirdparty.org.omg.CORBA.Object service) throws SDKException {
        super();
        this.localeTag = "";
        this.requestTracingId = 0;
        this.init(reportKey, objectID, svr, session, locale, service);
    }
    
    void init(String reportKey, final Object objectID, final String svr, final ISecuritySession session, Locale locale, final com.dranetor.thirdparty.org.omg.CORBA.Object service) throws SDKException {
        if (PageServerRequester.LOG.isDebugEnabled()) {
            PageServerRequester.LOG.debug("enter: init()");
        }
        try {
            // without a caller-supplied key, a process-wide counter makes one
            if (reportKey == null || reportKey.length() == 0) {
                // The lock keeps concurrent inits from racing on the increment; the first
                // generated key is "0", the next "1".
                synchronized (PageServerRequester.LOCK) {
                    reportKey = Long.toString(PageServerRequester.keyCounter++);
                }
            }
            this.key = reportKey;
            // Example: Locale("en","US") gives "en-US", Locale("zh") with no country gives
            // "zh-CN", Locale("fr") gives "fr", and a null locale leaves "".
            if (locale != null) {
                this.localeTag = locale.getLanguage();
                final String country = locale.getCountry();
                if (country != null && locale.getCountry().length() > 0) {
                    this.localeTag = this.localeTag + "-" + country;
                }
                else if (this.localeTag.equals("zh")) {
                    this.localeTag += "-CN";
                }
            }
            // Example: object id 42, key "7" and tag "en-US" give "42:7:en-US". The same report
            // opened with another key or locale therefore gets a separate managed service.
            final String svckey = objectID.toString() + ':' + reportKey + ':' + this.localeTag;
            // The helper factory is handed to the service manager, which decides when to call it.
            // Each helper it builds targets a cacheserver under the session's APS.
            this.managedService = ServiceMgrFactory.getServiceMgr().getManagedService(svckey, "BlockingReportSourceRepository", new ServerSpec(svr, "cacheserver", session.getAPSName()), session.getUserURI(), session.getLogonToken(), new IManagedService.IHelperFactory() {
                @Override
				public IManagedService.IStubHelper makeHelper() {
                    final ServiceHelper helper = new ServiceHelper(session, objectID, svckey, "BlockingReportSourceRepository", new ServerSpec(svr, "cacheserver", session.getAPSName()));
                    // an already known service is handed out once before a new one is looked up
                    if (service != null) {
                        helper.setCorbaService(service);
                        helper.setReuse(true);
                    }
                    return helper;
                }
            });
            // The proxy wraps the managed service. The helper is read back and cast, which assumes
            // it is the ServiceHelper built by the factory above, so that its cookie and CORBA
            // object can be used directly.
            this.stub = new BlockingReportSourceProxy(this.managedService);
            this.helper = (ServiceHelper)this.managedService.getHelper();
            // PAGESERVERTIMEOUT is read in whole seconds with a floor of 5: "12" gives 12, "3"
            // gives 5, and a missing or non-numeric value gives 5.
            final String pageServerTimeoutString = System.getProperty("PAGESERVERTIMEOUT");
            if (pageServerTimeoutString == null) {
                PageServerRequester.timeoutSeconds = 5L;
            }
            else {
                try {
                    PageServerRequester.timeoutSeconds = Integer.parseInt(pageServerTimeoutString);
                    if (PageServerRequester.timeoutSeconds < 5L) {
                        PageServerRequester.timeoutSeconds = 5L;
                    }
                }
                catch (NumberFormatException nfe) {
                    PageServerRequester.timeoutSeconds = 5L;
                }
            }
        }
        catch (OCAFrameworkException e) {
            PageServerRequester.LOG.warn("init(): srv=" + svr + " reportID=" + objectID + " key=" + reportKey, e);
            // A connection failure becomes server error 42093; other framework errors are mapped
            // generically.
            if (e instanceof OCAFrameworkException.ServiceConnection) {
                throw ServerErrorCodes.createException("42093", null, null);
            }
            throw SDKException.map(e);
        }
        catch (ServiceException e2) {
            PageServerRequester.LOG.warn("init(): srv=" + svr + " reportID=" + objectID + " key=" + reportKey, e2);
            throw e2.toSdkException();
        }
        if (PageServerRequester.LOG.isDebugEnabled()) {
            PageServerRequester.LOG.debug("exit: init()");
        }
    }
    
    @Override
	public ReportData handleRequest(CacheServerRequest request) throws SDKException {
        if (PageServerRequester.LOG.isDebugEnabled()) {
            PageServerRequester.LOG.debug("enter: handleRequest()");
        }
        try {
            ReportData response = null;
            // The cookie from the previous reply (empty at first) and the locale tag are set on
            // the request before it is serialized below.
            request.setCookie(this.helper.cookie);
            request.setLocaleID(this.localeTag);
            byte[] reqData = request.getData();
            // The remote call gets an empty byte array in place of null data.
            if (null == reqData) {
                reqData = new byte[0];
            }
            final StringHolder responseString = new StringHolder();
            final SeqOctetHolder seqHld = new SeqOctetHolder();
            // The call fills both out-holders: the string part becomes the response source and the
            // byte part becomes its binary data.
            this.stub.postEx(this.requestTracingId, request.toUrlString(), reqData, responseString, seqHld);
            response = new ReportData();
            response.setSource(responseString.value);
            response.setBinaryData(seqHld.value);
            if (null != response) {
                // The category read back from the reply becomes the cookie for the next request on
                // this instance.
                this.helper.cookie = response.getCategory();
            }
            return response;
        }
        catch (oca_abuse e) {
            PageServerRequester.LOG.warn("handleRequest(): ", e);
            throw SDKException.map(e);
        }
        catch (ServiceException e2) {
            PageServerRequester.LOG.warn("handleRequest(): ", e2);
            throw e2.toSdkException();
        }
        catch (RuntimeException e3) {
            PageServerRequester.LOG.warn("handleRequest(): request=" + request.toUrlString(), e3);
            throw ServerErrorCodes.createException("42093", null, null);
        }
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
        // Ignored while no helper is set.
        if (this.helper != null) {
            this.helper.cookie = cookie;
        }
    }
    
    public String getPageServerCookie() {
        if (this.helper != null) {
            return this.helper.cookie;
        }
        return null;
    }
    
    /**
     * Returns whatever the helper holds: the caller-supplied object, or the one last fetched from
     * the repository.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object getCORBAService() {
        if (this.helper != null) {
            return this.helper.getCorbaService();
        }
        return null;
    }
    
    static {
        LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PageServerRequester");
        PageServerRequester.keyCounter = 0L;
        PageServerRequester.timeoutSeconds = 5L;
        LOCK = new Object();
    }
    
    /**
     * Unchecked wrapper that carries oca_abuse out of getService, whose overridden signature only
     * declares OCAFrameworkException.
     */
    private static class ServiceException extends RuntimeException
    {
        private Exception cause;
        
        public ServiceException(Exception cause) {
            super();
            this.cause = cause;
        }
        
        @Override
		public Throwable getCause() {
            return this.cause;
        }
        
        /**
         * Mapping order: a remote oca_abuse goes through SDKServerException.map, an SDKException
         * is returned as is, and anything else is wrapped as SDKException.Unexpected.
         */
        public SDKException toSdkException() {
            if (this.cause instanceof oca_abuse) {
                return SDKServerException.map((oca_abuse)this.cause);
            }
            if (this.cause instanceof SDKException) {
                return (SDKException)this.cause;
            }
            return new SDKException.Unexpected(this.cause);
        }
    }
    
    /**
     * Stub helper for one report source. It builds the object key that names the report to the
     * repository, fetches the remote source, and decides which failures count as recoverable.
     */
    static class ServiceHelper extends AbstractStubHelper implements IManagedService.IStubHelper
    {
        private static final ILogger LOG;
        private Object request;
        /**
         * Page-server cookie; starts empty and is read and replaced by the enclosing requester's
         * handleRequest.
         */
        private String cookie;
        private ISecuritySession session;
        private String serviceName;
        private String repositoryName;
        private ServerSpec serverSpec;
        private String objectKey;
        /**
         * When true, the next getService returns corbaService without a repository lookup and then
         * clears this flag.
         */
        private boolean reuseFirst;
        private com.dranetor.thirdparty.org.omg.CORBA.Object corbaService;
        
        void setReuse(final boolean v) {
            this.reuseFirst = v;
        }
        
        void setCorbaService(final com.dranetor.thirdparty.org.omg.CORBA.Object corbaService) {
            this.corbaService = corbaService;
        }
        
        com.dranetor.thirdparty.org.omg.CORBA.Object getCorbaService() {
            return this.corbaService;
        }
        
        public ServiceHelper(final ISecuritySession session, final Object request, final String serviceName, final String repositoryName, final ServerSpec serverSpec) {
            super();
            this.cookie = "";
            this.reuseFirst = false;
            this.corbaService = null;
            this.session = session;
            this.request = request;
            this.serviceName = serviceName;
            this.repositoryName = repositoryName;
            this.serverSpec = serverSpec;
            // Computed last, because createObjectKey reads request and session, which must already
            // be assigned.
            this.objectKey = this.createObjectKey();
        }
        
        /**
         * Packs the report reference and the logon token into a URL-style key. A string containing
         * the CUID prefix goes under uriReport, any other object (such as a numeric id) goes under
         * uriId, and the token goes under uriSection.
         */
        protected String createObjectKey() {
            String token = null;
            final PropertyBag2 pb2 = new PropertyBag2();
            if (this.request instanceof String && ((String)this.request).indexOf("cecuid:///") != -1) {
                pb2.setValue(ReportPropertyIds.uriReport, this.request);
            }
            else {
                pb2.setValue(ReportPropertyIds.uriId, this.request);
            }
            pb2.setValue(ReportPropertyIds.uriSection, this.session.getLogonToken());
            final URLPacker packer = new URLPacker();
            return (String)packer.pack(pb2);
        }
        
        @Override
		public Object narrow(final com.dranetor.thirdparty.org.omg.CORBA.Object o) {
            return BlockingReportSourceExHelper.narrow(o);
        }
        
        @Override
		public void release(final Object o) {
            // Frees the remote report source object the framework passes in.
            final BlockingReportSourceExOperations brso = (BlockingReportSourceExOperations)o;
            brso.free();
        }
        
        @Override
		public com.dranetor.thirdparty.org.omg.CORBA.Object getService(final String ior, final ServerSpec serverSpec, final String systemServiceName, final String refreshToken) throws OCAFrameworkException {
            // The caller's CORBA object serves the first lookup only; later lookups go to the
            // repository.
            if (this.reuseFirst && this.corbaService != null) {
                this.reuseFirst = false;
                return this.corbaService;
            }
            // The repository's managed service uses an empty key. Its own helper narrows to the
            // repository type and treats the same error codes as recoverable.
            final IManagedService repositoryMS = ServiceMgrFactory.getServiceMgr().getManagedService("", "BlockingReportSourceRepository", this.serverSpec, this.session.getUserURI(), this.session.getLogonToken(), new IManagedService.IHelperFactory() {
                @Override
				public IManagedService.IStubHelper makeHelper() {
                    return new AbstractStubHelper() {
                        @Override
						public Object narrow(final com.dranetor.thirdparty.org.omg.CORBA.Object o) {
                            return BlockingReportSourceRepositoryHelper.narrow(o);
                        }
                        
                        @Override
						public void release(final Object o) {
                            final BlockingReportSourceRepositoryOperations brso = (BlockingReportSourceRepositoryOperations)o;
                            brso.free();
                        }
                        
                        @Override
						public boolean isRecoverable(final Throwable t) {
                            if (super.isRecoverable(t)) {
                                return true;
                            }
                            if (t instanceof oca_abuse) {
                                final oca_abuse corbaEx = (oca_abuse)t;
                                if (corbaEx.errCode == 3 || corbaEx.errCode == 2) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    };
                }
            });
            final BlockingReportSourceRepositoryOperations brso = new ReportSourceRepositoryProxy(repositoryMS);
            ServiceHelper.LOG.assertNotNull(brso, "rptSourceRepos");
            try {
                final BlockingReportSourceHolder hld = new BlockingReportSourceHolder();
                final IntHolder lnHld = new IntHolder();
                // The result is cached in corbaService, which getCORBAService exposes.
                brso.getBlockingReportSource(this.objectKey, hld);
                this.corbaService = hld.value;
                return this.corbaService;
            }
            catch (oca_abuse e) {
                // oca_abuse is a checked exception, so it is wrapped in the unchecked
                // ServiceException to leave this method.
                throw new ServiceException(e);
            }
        }
        
        @Override
		public boolean isRecoverable(final Throwable t) {
            // Beyond the base rules, an oca_abuse with errCode 2 or 3 counts as recoverable; every
            // other failure does not.
            if (super.isRecoverable(t)) {
                return true;
            }
            if (t instanceof oca_abuse) {
                final oca_abuse corbaEx = (oca_abuse)t;
                if (corbaEx.errCode == 3 || corbaEx.errCode == 2) {
                    return true;
                }
            }
            return false;
        }
        
        static {
            LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PageServerRequester.ServiceHelper");
        }
    }
}
