/*
 * String keys for the report application server service name, its settings and its metrics, used
 * by ReportAppServerAdminImpl to read and write each value.
 */
package com.dranetor.sdk.plugin.admin.reportappserveradmin.internal;

class ReportAppServerAdminKeys
{

   /**
    * Passed to initServiceAdmin to bind the service admin rather than used as a property key.
    */
   static final String serviceName = "ReportAppServerAdmin";
   static final String maxRecords = "dbse_maxrecords";
   static final String recordsPerBatch = "dbse_recordsperbatch";
   static final String recordsToBrowse = "dbse_recordstobrowse";
   static final String groupByOnServer = "dbse_groupbyonserver";
   static final String selectDistinct = "dbse_selectdistinct";
   static final String asyncSql = "dbse_asyncsql";
   static final String userInactivityTimeout = "srvr_userinactivitytimeout";
   static final String runAgentAsDll = "srvr_runagentasdll";
   /**
    * Holds the negated flag, so the impl inverts it on both read and write.
    */
   static final String noAutoDisconnect = "dbse_noautodisconnect";
   static final String maxReportJobs = "srvr_maxreportjobs";
   static final String refresh = "Refresh";
   /**
    * The metric_ keys are read with getIntMetric and have no setters.
    */
   static final String currentDocCount = "metric_currentdoccount";
   static final String totalDocCount = "metric_totaldoccount";
   static final String currentAgentThreadCount = "metric_currentagentthreadcount";
   static final String totalAgentThreadCount = "metric_totalagentthreadcount";
}
