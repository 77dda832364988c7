/*
 * Adapts the AuditQOperations interface onto a generic proxy handler. Each operation packs its
 * arguments into an Object array and passes it, together with a reflected Method and the current
 * context map, to the handler's invoke. The holders in the array are the caller's own objects, so
 * results the handler writes reach the caller through them. The four Method constants are looked
 * up once when the class loads, and the handler is given the Method rather than a name.
 */
package com.dranetor.sdk.occa.auditq.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveUsersDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNReportsCreatedByTypeDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.dateTime;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.lang.reflect.Method;
import java.util.Map;

public class _AuditQProxy implements AuditQOperations
{
	/**
	 * These parameter classes must match the AuditQOperations declaration exactly and stay in the
	 * same order as the array built in numActiveReports.
	 */
	private static final Method NUM_ACTIVE_REPORTS =
    	ProxyHelper.method(
    			AuditQOperations.class,
   			"numActiveReports",
      			new Class[]
         		{
    		            dateTime.class,
    		            dateTime.class,
            			IntHolder.class,
            			StringHolder.class
      			});
	
	private static final Method TOP_N_ACTIVE_REPORTS =
	      ProxyHelper.method(
	    		  AuditQOperations.class,
	         "topNActiveReports",
	         new Class[]
	         {
	             int.class,
	   		     dateTime.class,
		         dateTime.class,
		         String.class,
	             AuditQTopNActiveReportsDetailsSeqHolder.class,
	             StringHolder.class
	         });
	
	   private static final Method TOP_N_REPORTS_CREATED_BY_TYPE =
           ProxyHelper.method(
        		   AuditQOperations.class,
              "topNReportsCreatedByType",
              new Class[]
              {
                  String[].class,
               dateTime.class,
               dateTime.class,
               String.class,
                  AuditQTopNReportsCreatedByTypeDetailsSeqHolder.class,
                  StringHolder.class
              });   
	   
private static final Method TOP_NACTIVE_USERS =
ProxyHelper.method(
 AuditQOperations.class,
"topNActiveUsers",
new Class[]
{
   int.class,
dateTime.class,
dateTime.class,
 AuditQTopNActiveUsersDetailsSeqHolder.class,
 StringHolder.class
});


   /** The handler for the real _stub */
   private IProxyHandler m_handler;
 
   /** Context values per-client or per-server. */
   private Map m_context;

 
   /**
    * Without a context argument the proxy starts with IProxyHandler.NO_CONTEXT.
    */
   _AuditQProxy( IProxyHandler handler )
   {
       m_handler = handler;
       m_context = IProxyHandler.NO_CONTEXT;
   }

   _AuditQProxy( IProxyHandler handler, Map context )
   {
      m_handler = handler;
      m_context = context;
   }
   
   public Map getContext()
   {
      return m_context;
   }

   /**
    * Replaces the map that every later invoke on this proxy receives.
    */
   public void setContext( Map context )
   {
      m_context = context;
   }
   

   public void numActiveReports(dateTime startDate, dateTime endDate, IntHolder results, StringHolder err)
   {
       Object[] p = new Object[] {
    		   startDate,
    		   endDate,
    		   results, 
    		   err,
       };

       try
       {
           m_handler.invoke(NUM_ACTIVE_REPORTS, p, m_context);
       }
       catch (Exception ex)
       {
           // These operations declare no checked exceptions, so whatever invoke throws is rethrown
           // after a cast to RuntimeException.
           throw (RuntimeException) ex;
       }
   }
   
   public void topNActiveReports( int rows, dateTime StartDatetime, dateTime EndDatetime,  	
  		  	String locale,
  			AuditQTopNActiveReportsDetailsSeqHolder topNActiveReportsDetails,
           StringHolder err)
   {
       // rows is boxed as an Integer because the argument array holds objects; the order matches
       // TOP_N_ACTIVE_REPORTS.
       Object[] p = new Object[] {
      		new Integer(rows),
       		StartDatetime,
    		EndDatetime,
    		locale,
    		topNActiveReportsDetails,
    		err,
       };

       try
       {
           m_handler.invoke(TOP_N_ACTIVE_REPORTS, p, m_context);
       }
       catch (Exception ex)
       {
           throw (RuntimeException) ex;
       }
   }
   
   public void topNReportsCreatedByType( String[] topreps, dateTime StartDatetime, dateTime EndDatetime,
 			String locale,
			AuditQTopNReportsCreatedByTypeDetailsSeqHolder topNReportsCreatedByTypeDetails,
        StringHolder err)
   {
       // The array order follows TOP_N_REPORTS_CREATED_BY_TYPE, with topreps passed as the same
       // array object the caller supplied.
       Object[] p = new Object[] {
    		   topreps,
    		StartDatetime,
    		EndDatetime,
    		locale,
    		topNReportsCreatedByTypeDetails,
    		err,
       };

       try
       {
           m_handler.invoke(TOP_N_REPORTS_CREATED_BY_TYPE, p, m_context);
       }
       catch (Exception ex)
       {
           throw (RuntimeException) ex;
       }
   }

   public void topNActiveUsers( int rows, dateTime StartDatetime, dateTime EndDatetime,  	
   		AuditQTopNActiveUsersDetailsSeqHolder topNActiveUsersDetails,
            StringHolder err)
    {
        // Five arguments with no locale, in the order declared for TOP_NACTIVE_USERS.
        Object[] p = new Object[] {
       		new Integer(rows),
        		StartDatetime,
     		EndDatetime,
     		topNActiveUsersDetails,
     		err,
        };

        try
        {
            m_handler.invoke(TOP_NACTIVE_USERS, p, m_context);
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }
   
}
