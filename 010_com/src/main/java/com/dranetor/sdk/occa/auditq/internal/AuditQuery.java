/*
 * Implements the audit query interface by turning each call's java.util.Date bounds into OCA
 * dateTime values and forwarding them through an _AuditQProxy to the remote audit service. Server
 * errors come back to the caller through a StringHolder. The constructor gets a managed service
 * from the service manager, using a shared helper factory whose stub helper narrows CORBA
 * references to the audit type. It wraps that service in the one proxy that all four query methods
 * share. Each query fills its own error holder and copies the message into the caller's holder
 * only when the server returned a non-empty one.
 */
package com.dranetor.sdk.occa.auditq.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveUsersDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNReportsCreatedByTypeDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.dateTime;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.auditq.IAuditQuery;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Calendar;
import java.util.Date;

/**
 * AuditQuery provides the functionality of
 * getting the following information
 * numActiveReports
 * topNActiveReports
 * topNReportsCreatedByType
 * topNActiveUsers
 *
 */

public class AuditQuery implements IAuditQuery
{
    /**
     * Logger used for the null-handler assertion and for the warning written when construction
     * fails.
     */
    private static final ILogger LOG = LoggerManager
    .getLogger("com.dranetor.sdk.occa.auditq.internal.AuditQuery");

    /** The security session this query runs in. */
    private ISecuritySession m_secSession;

    /** The service stub for OCA. */
    private _AuditQProxy m_stub;

    /** The managed service handler behind the stub. */
    private IManagedService m_handler;
    

    /**
     * Helper factory passed to the service manager
     * to create the stub helper
     */
    private static final IManagedService.IHelperFactory s_helperFactory =
    new AuditQueryHelperFactory();

    /**
     * @param svr server address
     * @param session connect information
     * @throws SDKException in case of errors
     */   
    AuditQuery( String svr, ISecuritySession session ) throws SDKException
    {
        try
        {
            m_secSession = session;
            // Asks the service manager for the audit query service on server svr, located by the
            // session's APS and cluster names and opened with its user URI and logon token; the
            // helper factory lets the manager narrow and release the remote reference.
            m_handler =
            ServiceMgrFactory.getServiceMgr().getManagedService(
            "NO_ID",
            "AuditQueryService",
            new ServerSpec(
            svr,
            "aps",
            session.getAPSName(),
            session.getClusterName()),
            session.getUserURI(),
            session.getLogonToken(),
            s_helperFactory);
            LOG.assertNotNull( m_handler, "m_handler is null." );
            // Every query method goes through this proxy, so it must be set before any query runs;
            // if construction throws, no instance is returned at all.
            m_stub = new _AuditQProxy( m_handler );
        }
        catch ( OCAFrameworkException e )
        {
            // Framework failures are logged with the server and session, then rethrown as
            // SDKException so callers deal only with the SDK exception type.
            LOG.warn("server="+svr+",session="+session, e);
            throw SDKException.map(e);
        }
    }

    /**
     * An AuditQueryHelperFactory is part of the wiring
     * required to use the service manager + _stub.
     */
    private static class AuditQueryHelperFactory implements IManagedService.IHelperFactory
    {
        /**
         * constructs a helper
         * @return a helper that can be passed to ServiceMgrFactory.getServiceMgr().getManagedService(...)
         *
         */
        public IManagedService.IStubHelper makeHelper()
        {
            // Returns a new StubHelper on each call.
            return new StubHelper();
        }

        /**
         * The stub helper provides type-specific narrow() and release()s
         */
        private static class StubHelper extends AbstractStubHelper
        {
            /**
             * Narrows a generic CORBA object to the audit query type; on BAD_PARAM, the CORBA
             * signal that the object is not of that type, the narrow is tried again, and a
             * BAD_PARAM from the final attempt reaches the caller.
             */
            public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
            {
                try
                {
                    return AuditQHelper.narrow(obj);
                }
                catch ( BAD_PARAM ex )
                {
                    try
                    {
                        return com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQHelper.narrow(obj);
                    }
                    catch ( BAD_PARAM ignored )
                    {
                        return AuditQHelper.narrow(obj);
                    }
                }
            }
            /**
             * Release does nothing, so dropping the stub frees nothing through this helper.
             */
            public void release(Object obj) { }
        }
    }

    /**
     * Getting number of active Report for the given period
     *
     */
    public void numActiveReports(java.util.Date StartDatetime, java.util.Date EndDatetime, 
			              IntHolder res,
		   				  StringHolder err)
    {               
    	dateTime SDate = null;
    	dateTime EDate = null;
    	// Local holders receive the server's answer, so the caller's holders change in only one
    	// way: err on failure, res on success, never both.
    	IntHolder results = new IntHolder(); 
    	StringHolder errMessage = new StringHolder(); 
        SDate = getOCADateTime(StartDatetime);
        EDate = getOCADateTime(EndDatetime);    	
    	m_stub.numActiveReports( SDate, EDate, results, errMessage);
	   	// An error is any non-null, non-empty message; a null or empty string counts as success,
	   	// so res is filled and err is left as it was.
	   	if((errMessage.value != null) && (errMessage.value.length() > 0) )
	   	{
	   		err.value = errMessage.value;
	   	}
	   	else
	   	{   	  	
           res.value = results.value;
	   	}
    }
    
    /**
     * Getting top N active Report 
     *
     */
    public void topNActiveReports( int rows, java.util.Date StartDatetime, java.util.Date EndDatetime,  	
											  String locale,
											  AuditQTopNActiveReportsDetailsSeqHolder topNActiveReportsDetails,
                                              StringHolder err)
    {      

    	dateTime SDate = null;
    	dateTime EDate = null;

    	StringHolder errMessage = new StringHolder();
        SDate = getOCADateTime(StartDatetime);
    	EDate = getOCADateTime(EndDatetime);
   	  	
        // Unlike numActiveReports, the caller's details holder goes straight to the stub, so
        // whatever the call writes to it lands there whether or not an error comes back; only the
        // message is filtered through a local holder.
        m_stub.topNActiveReports( 
        		rows, 
        		SDate, 
        		EDate,                              
        		locale,
        		topNActiveReportsDetails,                                            
                errMessage);   	   	   	
       
        // Same rule as numActiveReports: err is written only for a non-null, non-empty message.
        if((errMessage.value != null) && (errMessage.value.length() > 0) )
	   	{
	   		err.value = errMessage.value;
	   	}
    }
    
    /**
     * Getting top N Reports created by type
     *
     */  
    public void topNReportsCreatedByType( String[] topreps, java.util.Date StartDatetime, java.util.Date EndDatetime,  		
											   			String locale,
										                AuditQTopNReportsCreatedByTypeDetailsSeqHolder topNReportsCreatedByTypeDetails,
			         		 							StringHolder err)
    {
    	dateTime SDate = null;
    	dateTime EDate = null;

    	StringHolder errMessage = new StringHolder();
           SDate = getOCADateTime(StartDatetime);
    	EDate = getOCADateTime(EndDatetime);    
    	
        // The type names in topreps and the locale are passed on unchanged; this method applies no
        // check of its own to them.
        m_stub.topNReportsCreatedByType(
        		 topreps,
        		 SDate, 
        		 EDate,                             
        		locale,
        		topNReportsCreatedByTypeDetails,                                            
        		errMessage);   	   	   	        
       
        if((errMessage.value != null) && (errMessage.value.length() > 0) )
	   	{
	   		err.value = errMessage.value;
	   	}
   	  	}
    
	    /**
	     * Getting top N users
	     *
	     */
   public void topNActiveUsers( int rows, java.util.Date StartDatetime, java.util.Date EndDatetime,        		   				
  		   					AuditQTopNActiveUsersDetailsSeqHolder topNActiveUsersDetails,
			         		 StringHolder err)
  {
    	dateTime SDate = null;
    	dateTime EDate = null;

    	StringHolder errMessage = new StringHolder();
        SDate = getOCADateTime(StartDatetime);
    	EDate = getOCADateTime(EndDatetime);    	

        // No locale travels with this query, matching the parameter list of the operation.
        m_stub.topNActiveUsers(
        		 rows,
        		 SDate, 
        		 EDate,                              
        		topNActiveUsersDetails,                                            
        		errMessage);   	   	   	
       
        if((errMessage.value != null) && (errMessage.value.length() > 0) )
	   	{
	   		err.value = errMessage.value;
	   	}
  }
    
    /**
     * Builds the OCA dateTime in the JVM default time zone. Year, one-based month and day of month
     * come from the Calendar, and the time of day is milliseconds since midnight built from hours,
     * minutes and seconds, so any sub-second part is dropped. For 14:30:15.500 that is 14*3600000
     * + 30*60000 + 15*1000 = 52215000. A null date fails with NullPointerException.
     */
    private dateTime getOCADateTime( java.util.Date date )
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Number of milliseconds since the beginning of the day 
        int millis = date.getHours() * 60 * 60 * 1000 + date.getMinutes() * 60 * 1000+ date.getSeconds() * 1000; 
        
        // Calendar.MONTH counts from zero, hence the +1, so January becomes 1.
        dateTime sDate = new dateTime( (short) c.get(Calendar.YEAR), 
                                       (short) (c.get(Calendar.MONTH) + 1),
                                       (short) c.get(Calendar.DATE),
                                       millis);

        return sDate; 
    }
    
}
