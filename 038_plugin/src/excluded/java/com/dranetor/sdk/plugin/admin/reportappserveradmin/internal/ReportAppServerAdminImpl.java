/*
 * Exposes Report Application Server settings and counters as typed getters and setters over server
 * properties addressed by string keys. Reads go through the inherited getBoolProp, getIntProp and
 * getIntMetric helpers, and writes go through setServerProperty on the service admin returned by
 * getServiceAdmin. initialize runs the base initialization and then calls initServiceAdmin with
 * the name ReportAppServerAdmin. commit hands off to that same service admin's commit.
 */
package com.dranetor.sdk.plugin.admin.reportappserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.reportappserveradmin.IReportAppServerAdmin;

public class ReportAppServerAdminImpl extends AbstractServerAdmin implements IReportAppServerAdmin
{
   /**
    * Package-private, so instances can only be created by code in this package.
    */
   ReportAppServerAdminImpl()
   {
      super();
   }

   public void initialize(String userName, Object identifier, String authType, IInfoObject iObject) throws SDKException
   {
      // The base initialization comes first, and initServiceAdmin then selects the service admin
      // by this name; every setter and commit later reaches that admin through getServiceAdmin.
      super.initialize(userName, identifier, authType, iObject);
      this.initServiceAdmin("ReportAppServerAdmin");
   }

   /**
    * Delegates to isAutoDBDisconnect, so both accessor spellings read the same inverted property.
    */
   public boolean getAutoDBDisconnect() throws SDKException
   {
      return this.isAutoDBDisconnect();
   }

   public boolean isAutoDBDisconnect() throws SDKException
   {
      // The stored flag is phrased negatively as no auto disconnect, so it is inverted here: a
      // stored true reads as false.
      return !this.getBoolProp("dbse_noautodisconnect");
   }

   public void setAutoDBDisconnect(boolean b) throws SDKException
   {
      // Stores the negation to match the getter. For example, setAutoDBDisconnect(true) writes
      // false to dbse_noautodisconnect, and isAutoDBDisconnect reads that back as true.
      this.getServiceAdmin().setServerProperty("dbse_noautodisconnect", !b);
   }

   public int getAgentTimeoutMins() throws SDKException
   {
      return this.getIntProp("srvr_userinactivitytimeout");
   }

   public void setAgentTimeoutMins(int i) throws SDKException
   {
      // Boxes the int as an Integer before passing it to setServerProperty; every int setter below
      // follows the same pattern.
      this.getServiceAdmin().setServerProperty("srvr_userinactivitytimeout", new Integer(i));
   }

   /**
    * As with the other get/is pairs in this class, the get form delegates to the is form, so the
    * two cannot disagree.
    */
   public boolean getEnableAsyncQuery() throws SDKException
   {
      return this.isEnableAsyncQuery();
   }

   public boolean isEnableAsyncQuery() throws SDKException
   {
      return this.getBoolProp("dbse_asyncsql");
   }

   public void setEnableAsyncQuery(boolean b) throws SDKException
   {
      this.getServiceAdmin().setServerProperty("dbse_asyncsql", b);
   }

   public boolean getEnablePushDownGroupBy() throws SDKException
   {
      return this.isEnablePushDownGroupBy();
   }

   public boolean isEnablePushDownGroupBy() throws SDKException
   {
      return this.getBoolProp("dbse_groupbyonserver");
   }

   public void setEnablePushDownGroupBy(boolean b) throws SDKException
   {
      this.getServiceAdmin().setServerProperty("dbse_groupbyonserver", b);
   }

   public boolean getEnableSelectDistinctRecords() throws SDKException
   {
      return this.isEnableSelectDistinctRecords();
   }

   public boolean isEnableSelectDistinctRecords() throws SDKException
   {
      return this.getBoolProp("dbse_selectdistinct");
   }

   public void setEnableSelectDistinctRecords(boolean b) throws SDKException
   {
      this.getServiceAdmin().setServerProperty("dbse_selectdistinct", b);
   }

   public int getMaxNumOfRecords() throws SDKException
   {
      return this.getIntProp("dbse_maxrecords");
   }

   public void setMaxNumOfRecords(int i) throws SDKException
   {
      this.getServiceAdmin().setServerProperty("dbse_maxrecords", new Integer(i));
   }

   public int getMaxReportJobs() throws SDKException
   {
      return this.getIntProp("srvr_maxreportjobs");
   }

   public void setMaxReportJobs(int i) throws SDKException
   {
      this.getServiceAdmin().setServerProperty("srvr_maxreportjobs", new Integer(i));
   }

   public int getMinutesBetweenDBRefresh() throws SDKException
   {
      // Unlike the other keys, this one has no prefix, and the getter and setter must keep using
      // the identical literal Refresh.
      return this.getIntProp("Refresh");
   }

   public void setMinutesBetweenDBRefresh(int i) throws SDKException
   {
      this.getServiceAdmin().setServerProperty("Refresh", new Integer(i));
   }

   public int getNumOfBrowsingRecords() throws SDKException
   {
      return this.getIntProp("dbse_recordstobrowse");
   }

   public void setNumOfBrowsingRecords(int i) throws SDKException
   {
      this.getServiceAdmin().setServerProperty("dbse_recordstobrowse", new Integer(i));
   }

   public int getRowsetBatchSize() throws SDKException
   {
      return this.getIntProp("dbse_recordsperbatch");
   }

   public void setRowsetBatchSize(int i) throws SDKException
   {
      this.getServiceAdmin().setServerProperty("dbse_recordsperbatch", new Integer(i));
   }

   public boolean getUseInprocAgent() throws SDKException
   {
      return this.isUseInprocAgent();
   }

   public boolean isUseInprocAgent() throws SDKException
   {
      return this.getBoolProp("srvr_runagentasdll");
   }

   public void setUseInprocAgent(boolean b) throws SDKException
   {
      this.getServiceAdmin().setServerProperty("srvr_runagentasdll", b);
   }

   /**
    * The metric_ keys are read through getIntMetric rather than getIntProp and have no setters, so
    * these four counts are read-only here.
    */
   public int getCurrentAgentCount() throws SDKException
   {
      return this.getIntMetric("metric_currentagentthreadcount");
   }

   public int getCurrentDocumentCount() throws SDKException
   {
      return this.getIntMetric("metric_currentdoccount");
   }

   public int getTotalAgentCount() throws SDKException
   {
      return this.getIntMetric("metric_totalagentthreadcount");
   }

   public int getTotalDocumentCount() throws SDKException
   {
      return this.getIntMetric("metric_totaldoccount");
   }

   /**
    * Delegates to the service admin's commit; the setters above write through that same service
    * admin.
    */
   public void commit() throws SDKException
   {
      this.getServiceAdmin().commit();
   }
}
