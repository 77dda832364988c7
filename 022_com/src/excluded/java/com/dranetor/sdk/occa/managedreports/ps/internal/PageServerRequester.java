/*
 * Sends requests for one report source to a cache server through a managed remote service. init
 * builds a key (taking the next value of a shared counter when none is given), a locale string and
 * a service key from the report id, key and locale, then asks the service manager for a managed
 * service whose helper factory creates a ServiceHelper. The ServiceHelper gets the report-source
 * object from a repository service on the same server, using a URL packed from the report id and
 * logon token, or hands back a CORBA object supplied by the caller on its first lookup.
 * handleRequest adds the page-server cookie kept on that helper to each request and stores the
 * cookie from each reply, so the cookie carries over between requests. Remote failures are turned
 * into SDKException subtypes.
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

/**
 * PageServerRequester - This class is responsible for handling requests to a
 * page server. One instance of PageServerRequester is responsible for handling
 * requests for a single reportsource (though the reportsource may be used in
 * separate threads).
 * 
 */

public class PageServerRequester implements com.dranetor.sdk.occa.managedreports.ps.internal.IPageServerRequester
{
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PageServerRequester");
    
	/**
   * This class handles the Stub helper for the requester.
   */
  static class ServiceHelper extends AbstractStubHelper implements IManagedService.IStubHelper
  {
    private static final ILogger HELPER_LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PageServerRequester.ServiceHelper");
    /**
     * Report id as given to the outer init; a String holding the cecuid prefix is sent as a report
     * URI, anything else as an object id.
     */
    private Object m_rptID;
    /**
     * Starts empty and is read and written directly by the outer class (handleRequest and the
     * cookie accessors), so the latest cookie travels with this helper between requests.
     */
    private String m_psCookie = "";
    
    private ISecuritySession m_session;
    
    private ServerSpec m_server;
   
    /**
     * Built once in the constructor, so it holds the logon token the session had at that moment.
     */
    private String m_makeRptSrcUrl;
    
    /**
     * One-shot flag: true only while a supplied CORBA object is waiting to be returned by the
     * first getService call.
     */
    private boolean m_useExist;
    
    /**
     * Holds either the CORBA object supplied through setCORBAService or the last one obtained from
     * the repository.
     */
    private com.dranetor.thirdparty.org.omg.CORBA.Object m_service;
    
    void setUseExist(boolean value)
    {
       m_useExist = value;
    }
    
    void setCORBAService(com.dranetor.thirdparty.org.omg.CORBA.Object ior)
    {
       m_service = ior;
    }
    
    com.dranetor.thirdparty.org.omg.CORBA.Object getCORBAService()
    {
        return m_service;
    }

  
    /**
     * Constructor
     */
    public ServiceHelper (ISecuritySession session, Object rptID, 
         String id, String svc, ServerSpec spec)
    {
       this.m_useExist = false;
       this.m_service = null;
       
       this.m_session = session; 
       this.m_rptID = rptID;
       this.m_server = spec;
       
       // Must run after m_rptID and m_session are set, because makeURL reads both.
       this.m_makeRptSrcUrl = makeURL();
    }
    
    /**
     * Utility method for makeRptSrcUrl
     */
	protected final String makeURL()
    {
        // convert the report's id into a uri for the cache server
        String url = null;
        PSPropertyBag bag = new PSPropertyBag();
       
        if( this.m_rptID instanceof String &&
                 ((String)this.m_rptID).indexOf(PageServerRequester.PREFIX_CECUID) != -1)
        {
           bag.setProperty(PropertyIDs.PS_URIRPT, this.m_rptID);
        }
        else
        {
           bag.setProperty(PropertyIDs.PS_OBJID, this. m_rptID);
        }
        // Every packed URL also carries the session's logon token under PS_URISEC.
        bag.setProperty(PropertyIDs.PS_URISEC, this.m_session.getLogonToken());

        // URLPacker turns the property bag into the URL; the result is cast to String.
        URLPacker packer = new URLPacker();
        url = (String)packer.pack(bag);
        
        return url;
    }

    /**
      * Narrow method to get the Stub
      * param: CORBA object
      */
    public Object  narrow( com.dranetor.thirdparty.org.omg.CORBA.Object ref)
    {
        // Converts the generic CORBA reference to the extended blocking report-source interface
        // that the proxy calls.
        BlockingReportSourceExOperations rs = BlockingReportSourceExHelper.narrow(ref);
        return rs;
    }
   
    /**
      * Release method to alert the ORB of the resource release
      * param: Helper object
      */
    public void  release(Object helper)
    {
        BlockingReportSourceExOperations rs = (BlockingReportSourceExOperations) helper;
        rs.free();
    }
    
    /**
      * getService object from the ORB
      * param: service field
      */
    public com.dranetor.thirdparty.org.omg.CORBA.Object
         getService(String id, ServerSpec server, String uri, String ticket)
            throws OCAFrameworkException
    {

        // check the m_useExist flag to know this is the FIRST call from the openReportSource
        if( m_useExist == true && m_service != null )
        {
           // Clearing the flag means only the first call returns the supplied object without
           // contacting the repository; every later call goes to the repository and replaces
           // m_service.
           m_useExist = false;
           return m_service;
        }
        
        // get a handle to the report source repository on the CACHE SERVER
        IManagedService repositoryHandler = ServiceMgrFactory.getServiceMgr().getManagedService(
                 "", PageServerRequester.RPT_REPOSITORY_SERVICE, m_server,
               this.m_session.getUserURI(), this.m_session.getLogonToken(), 
               new IManagedService.IHelperFactory()
               {
                // Helper for the repository service itself: it narrows to the repository interface
                // and frees that stub on release.
                public IManagedService.IStubHelper makeHelper()
                {
                    return new AbstractStubHelper()
                    {

                        public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object ref)
                        {
                            return BlockingReportSourceRepositoryHelper.narrow(ref);
                        }

                        public void release(Object helper)
                        {
                            ((BlockingReportSourceRepositoryOperations) helper).free();
                        }

                        public boolean isRecoverable(Throwable t)
                        {
                            // Same rule as the outer helper: recoverable if the base class says
                            // so, or for an oca_abuse whose errCode is 2 or 3; any other oca_abuse
                            // code is not.
                            if (super.isRecoverable(t) )
                            {
                                return true;
                            }
                            else if (t instanceof oca_abuse)
                            {
                                oca_abuse e = (oca_abuse) t;
                                // need to check if the specific error scenarios
                                if (e.errCode == 3 || e.errCode == 2)
                                {
                                    return true;
                                }
                            }
                            return false;
                        }
                    };
                }// end makeHelper();
            });// end getManagedService
        
        // make call to the ORB to get the CacheReportSource CORBA Object
        BlockingReportSourceRepositoryOperations rptSourceRepos = 
            new _BlockingReportSourceRepositoryProxy(repositoryHandler);
        if( HELPER_LOG.isErrorEnabled() && rptSourceRepos==null )
           HELPER_LOG.error("rptSourceRepos is null");
        
        try
        {
            // get the actual service
            BlockingReportSourceHolder rptSource = 
               new BlockingReportSourceHolder();
         
            IntHolder theVersion = new IntHolder();
            // Asks the repository for the report-source object named by the URL built at
            // construction; the result arrives in the holder.
            rptSourceRepos.getBlockingReportSource(this.m_makeRptSrcUrl, rptSource);
            // Stored so that getCORBAService, and through it the outer requester, can expose the
            // object now in use.
            m_service = rptSource.value;
        }
        catch (oca_abuse ex) 
        {
           // getService may throw only OCAFrameworkException, so the checked oca_abuse is wrapped
           // in an unchecked StubHelperException, which init and handleRequest catch and map.
           throw new StubHelperException(ex);
        }
        return m_service;
    }
    
    
    /**
     * 
     * need to check if the specific error scenarios.
     * 
     * @see com.dranetor.enterprise.ocaframework.IManagedServiceHelper#isRecoverable(java.lang.Throwable)
     */
    public boolean isRecoverable(Throwable t)
    {
        // An oca_abuse with errCode 2 or 3 counts as recoverable in addition to whatever the base
        // class accepts; other codes return false.
        if (super.isRecoverable(t) )
        {
            return true;
        }
        else if (t instanceof oca_abuse)
        {
            oca_abuse e = (oca_abuse) t;
            // need to check if the specific error scenarios
            if (e.errCode == 3 || e.errCode == 2)
            {
                return true;
            }
        }
        return false;
    }

  } //inner public static ServiceHelper
  
  /**
   * Unchecked carrier for failures raised inside helper callbacks; the cause is kept in its own
   * field and returned by the overridden getCause.
   */
  private static class StubHelperException extends RuntimeException
  {
    private Exception m_cause;
    public StubHelperException(Exception cause)
    {
        m_cause = cause;
    }
    
    public Throwable getCause()
    {
        return m_cause;
    }
    
    public SDKException map()
    {
        // oca_abuse goes through SDKServerException.map, an SDKException is returned as it is, and
        // any other cause is wrapped in SDKException.Unexpected.
        if (m_cause instanceof oca_abuse)
        {
            return SDKServerException.map((oca_abuse)m_cause);
        }
        else if ( m_cause instanceof SDKException)
        {
            return (SDKException)m_cause;
        }
        else
        {
            return new SDKException.Unexpected(m_cause);
        }
    }
  }
  
    /**
     * Lower bound in seconds-free units as read from PAGESERVERTIMEOUT; any smaller or unreadable
     * value is replaced by 5.
     */
    private static final int MIN_PAGESERVER_TIMEOUT = 5;
	private static final int m_version = 950;
	private static final String RPT_REPOSITORY_SERVICE = "BlockingReportSourceRepository";
    private static final String RPT_SOURCE_SERVICE = "BlockingReportSourceRepository";
    private static final String PREFIX_CECUID = "cecuid:///";

    /**
     * Counter shared by all instances for generated keys; read and incremented only under s_lock.
     */
    private static long s_nextKey = 0;
    /**
     * Static, so each init overwrites the value seen by every instance.
     */
    private static long m_pageServerTimeout = MIN_PAGESERVER_TIMEOUT; 

    private ServiceHelper m_helper;
    private BlockingReportSourceExOperations m_rptSrc;
    private IManagedService m_handler;
    private String m_key;
    /**
     * Stays empty when init gets a null locale, and is then sent empty with each request.
     */
    private String m_localeStr = "";

    /**
     * Sent with every postEx; 0 until setRequestTracingID is called.
     */
    private int m_requestTracingID = 0;

    private static final Object s_lock = new Object();
    
	/**
     * Default Constructor for PageServerRequester
     * 
     * @param reportID
     * @param svr
     * @param session
     * @param locale
     * @throws SDKException
     */
    public PageServerRequester(
    										String key,
																Object reportID,
										                        String svr,
										       ISecuritySession session,
										                 Locale  locale,
   com.dranetor.thirdparty.org.omg.CORBA.Object service
                                            ) throws SDKException
    {
        this.init(key, reportID, svr, session, locale, service);
    }

    /**
     * Class to initialize the work with a page server
     * 
     * @param key
     * @param id
     * @param svr
     * @param session
     * @param locale
     * @throws SDKException
     */
    final void init(String key,					Object id,
										   String svr,
					  ISecuritySession session,
				                Locale locale,
 com.dranetor.thirdparty.org.omg.CORBA.Object service
				                   ) throws SDKException
    {
    	if (LOG.isDebugEnabled())
    	{
        	LOG.debug("enter: init()");
    	}
    	
        try
        {

            // A null or empty key is replaced by the counter value, so the first generated keys
            // are "0", "1" and so on.
            if (key == null || key.length() == 0)
            {
                long nextKey;
                // The lock makes the post-increment atomic, so concurrent init calls never get the
                // same generated key.
                synchronized (PageServerRequester.s_lock)
                {
                    nextKey = PageServerRequester.s_nextKey++;
                }
                key = Long.toString(nextKey);
            }

            this.m_key = key;
            
            // try to determine the locale -- also get the same type of format
            // returned by java.util.Locale.toString()
            if (locale != null)
            {
               // Joins language and country with a hyphen: en plus US gives "en-US". A bare "zh"
               // becomes "zh-CN", while any other language without a country stays bare, such as
               // "fr".
               this.m_localeStr = locale.getLanguage();

                String country = locale.getCountry();
                if (country != null && locale.getCountry().length() > 0)
                {
                    this.m_localeStr = this.m_localeStr + '-' + country;
                }
                else if(this.m_localeStr.equals("zh"))
                {
                    // next set is for chinese
                     this.m_localeStr = this.m_localeStr + '-' + "CN";
                }

            }
            
            // For id 42, key "0" and locale "en-US" this gives "42:0:en-US", so the same report
            // opened with another key or locale gets a separate managed service.
            String svckey = id.toString() + ":" + key + ":" + this.m_localeStr;
          
            // Service Manager - caches by a special id + locale, must get the
            // right helper
            this.m_handler = ServiceMgrFactory.getServiceMgr().getManagedService(svckey,
               PageServerRequester.RPT_SOURCE_SERVICE,
               new ServerSpec(svr, "cacheserver", session.getAPSName()),
               session.getUserURI(), session.getLogonToken(),
               
               new IManagedService.IHelperFactory()
               {
                 // Runs when the service manager needs a new helper; if the caller passed a CORBA
                 // object, the helper hands it back on its first getService call.
                 public  IManagedService.IStubHelper makeHelper()
                  {
                     ServiceHelper helper = new ServiceHelper(session, id, svckey,
                               PageServerRequester.RPT_SOURCE_SERVICE,
                               new ServerSpec(svr,
                                         "cacheserver",
                               session.getAPSName()));
                     if( service != null)
                     {
                        helper.setCORBAService(service);
                        helper.setUseExist(true);
                     }
                       return helper;
                  }
               });
         
            // The proxy sends each call through the managed handler, which uses the helper to get
            // and narrow the remote object.
            this.m_rptSrc = new _BlockingReportSourceExProxy(this.m_handler);
            // The cast requires the handler's helper to be a ServiceHelper; it is the object whose
            // cookie handleRequest reads and updates.
            this.m_helper = (ServiceHelper)m_handler.getHelper();
          
            // Unset, non-numeric and too-small values all become 5: "3" gives 5, "abc" gives 5,
            // "30" gives 30.
            String tempTimeout = System.getProperty("PAGESERVERTIMEOUT");
            if (tempTimeout == null)
            {
            	PageServerRequester.m_pageServerTimeout = MIN_PAGESERVER_TIMEOUT;
            }
            else            
            {              
               try
               {
                  PageServerRequester.m_pageServerTimeout = Integer.parseInt(tempTimeout);
                  if (PageServerRequester.m_pageServerTimeout < MIN_PAGESERVER_TIMEOUT)
                  {
                      PageServerRequester.m_pageServerTimeout = MIN_PAGESERVER_TIMEOUT;
                  }
               }
               catch(NumberFormatException nfe)
               {
                   PageServerRequester.m_pageServerTimeout = MIN_PAGESERVER_TIMEOUT;
               }
            }// end else                        
        } // end try
        catch (OCAFrameworkException e)
        {
           LOG.error("init(): srv=" + svr +
                        " reportID=" + id +
                        " key=" + key,
                        e);

           // Connection failures become page server error 42093; other framework errors go through
           // SDKException.map.
           if (e instanceof OCAFrameworkException.ServiceConnection)
           {
             throw PageServerError.getException("42093", null, null);
           }

            throw SDKException.map(e);
        }	
        catch (StubHelperException e)
        {
            LOG.error("init(): srv=" + svr +
                    " reportID=" + id +
                    " key=" + key,
                    e);
            // Failures wrapped during helper callbacks, such as a repository oca_abuse, are
            // unwrapped into an SDKException here.
            throw e.map();
        }
        
        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: init()");
        }    	
    }

    /**
     * Sends a CacheServerReq to the cache server and returns a CacheServerRes
     * instance.
     */
    public CacheServerRes handleRequest(CacheServerReq cacheSvrReq)
    											        throws SDKException
    {
    	if (LOG.isDebugEnabled())
    	{
        	LOG.debug("enter: handleRequest()");
    	}
    	
        try
        {
            CacheServerRes reply = null;      
                  
            // The current cookie and locale are set on the request before its data and URL are
            // taken, so each request carries both.
            cacheSvrReq.setPageServerCookie(this.m_helper.m_psCookie);            
            cacheSvrReq.setLocaleID(this.m_localeStr);
                 
            byte[] reqData = cacheSvrReq.getRequestData();
            // A request with no body is posted as an empty byte array rather than null.
            if (null == reqData)
            {
              reqData = new byte[0];
            }
            
            StringHolder response = new StringHolder();
            SeqOctetHolder resData = new SeqOctetHolder();

            // postEx fills the response string and byte holders, which are then parsed into the
            // reply.
            this.m_rptSrc.postEx(this.m_requestTracingID, cacheSvrReq.makeURL(), reqData, response, resData);
         
            reply = new CacheServerRes();
            reply.initObjectFromURL((String) response.value, resData.value);
   
            // may have returned a new pageserverCookie
            if (null != reply)
            {
                // The reply's cookie replaces the stored one, so the next request sends whatever
                // cookie the server returned last.
                this.m_helper.m_psCookie = reply.getPageServerCookie();                
            }
            
            return reply;
        }
        catch (oca_abuse e)
        {
            LOG.error("handleRequest(): ",e);           
            throw SDKException.map(e);
        }
        catch ( StubHelperException e)
        {
           LOG.error("handleRequest(): ",e);
           throw e.map();
        }
        catch (RuntimeException e)
        {
        	// Any other runtime failure is logged with the request URL and reported as page server
        	// error 42093.
        	LOG.error("handleRequest(): request=" + 
                cacheSvrReq.makeURL(), e);
            throw PageServerError.getException("42093", null, null);
        }
    }

    /**
     * Retrieves the key used by the page server to uniquely identify this
     * instance of PageServerRequester.
     * 
     * @return the key used to uniquely identify this instance of
     *         PageServerRequester.
     */
    public String getKey()
    {
        return this.m_key;
    }

    /**
     * Retrieves the cache server version used by this instance of
     * PageServerRequester.
     * 
     * @return the cache server version used by this instance of
     *         PageServerRequester.
     */
    public int getVersion()
    {
        return PageServerRequester.m_version;
    }

    /**
     * @see com.dranetor.sdk.occa.managedreports.ps.internal.IPageServerRequester#setRequestTracingID(int)
     */
    public void setRequestTracingID(int requestTracingID)
    {
        this.m_requestTracingID = requestTracingID;
    }

    /**
     * @see com.dranetor.sdk.occa.managedreports.ps.internal.IPageServerRequester#setPageServerCookie(java.lang.String)
     */
    public void setPageServerCookie(String pageServerCookie)
    {
        // Ignored while no helper is set, so the cookie can be kept only after init has obtained
        // the helper.
        if (this.m_helper != null)
        {
           this.m_helper.m_psCookie = pageServerCookie;
        }
    }

    /**
     * @see com.dranetor.sdk.occa.managedreports.ps.internal.IPageServerRequester#getPageServerCookie()
     */
    public String getPageServerCookie()
    {
        if (this.m_helper != null)
        {
           return this.m_helper.m_psCookie;
        }
        return null;
    }
    
    /**
     * Returns the CORBA object for the page server, if it exists
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object getCORBAService()
    {
       // Returns null when there is no helper; otherwise the supplied or fetched object the helper
       // currently holds.
       if ( this.m_helper != null)
       {
          return m_helper.getCORBAService();
       }
       return null;
    }
    

    /* (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.managedreports.ps.internal.IPageServerRequester#serializeConnection()
     */
    public String serializeConnection()
    {
        // NOT YET IMPLEMENTED 
        return null;
    }

}
