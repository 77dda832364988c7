/*
 * Declares the four audit queries implemented by AuditQ servants. Each query takes a dateTime
 * range and hands back both its result and an error log id through holder arguments instead of a
 * return value.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.enterprise.ocaframework.idl.OCA.dateTime;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

public interface AuditQOperations{

   public void numActiveReports(dateTime st,dateTime end,IntHolder reportCount,StringHolder errorLogID);

   public void topNActiveReports(int n,dateTime st,dateTime end,String qualifyingClassName,AuditQTopNActiveReportsDetailsSeqHolder activeReports,StringHolder errorLogID);

   public void topNActiveUsers(int n,dateTime st,dateTime end,AuditQTopNActiveUsersDetailsSeqHolder activeUsers,StringHolder errorLogID);

   public void topNReportsCreatedByType(String[] reportClasses,dateTime st,dateTime end,String userNameFilter,AuditQTopNReportsCreatedByTypeDetailsSeqHolder reportsList,StringHolder errorLogID);
}
