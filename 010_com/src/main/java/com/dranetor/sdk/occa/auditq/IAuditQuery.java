package com.dranetor.sdk.occa.auditq;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveUsersDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNReportsCreatedByTypeDetailsSeqHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Date;

/**
 * Each query covers the period from the start time to the end time. Results come back in the
 * holder passed in, which the remote call fills. A report or user count limits the list to N rows,
 * and a non-empty error text means the call failed.
 */
public interface IAuditQuery
{
	    /**
	     * numActiveReports() method of OCAAuditQ used to get the
	     * number of reports that have been active during the
	     * time specified by StartDatetime and EndDatetime
	     **/
   public void numActiveReports(java.util.Date StartDatetime, java.util.Date EndDatetime, 
		       IntHolder res,
			   StringHolder err);

     /**
	     * topNActiveReports() method of OCAAuditQ used to get the
	     * top N reports that have been active during the
	     * time specified by StartDatetime and EndDatetime
	     **/

   public void topNActiveReports( int rows, java.util.Date StartDatetime, java.util.Date EndDatetime,  
		   				   String locale,
   					       AuditQTopNActiveReportsDetailsSeqHolder topNActiveReportsDetails,
                           StringHolder err);
						   
     /**
	     * topNReportsCreatedByType() method of OCAAuditQ used to get the
	     * reports of the given types that have been created during the
	     * time specified by StartDatetime and EndDatetime
	     **/

   public void topNReportsCreatedByType( String[] topreps, java.util.Date StartDatetime, java.util.Date EndDatetime,  
		   				   String locale,
		   					AuditQTopNReportsCreatedByTypeDetailsSeqHolder topNReportsCreatedByTypeDetails,
                          StringHolder err);

	     /**
	     * topNActiveUsers() method of OCAAuditQ used to get the
	     * top N users that have been active during the
	     * time specified by StartDatetime and EndDatetime
	     **/
   public void topNActiveUsers( int rows, java.util.Date StartDatetime, java.util.Date EndDatetime,  	
		   AuditQTopNActiveUsersDetailsSeqHolder topNActiveUsersDetails,         	
           StringHolder err);
}
