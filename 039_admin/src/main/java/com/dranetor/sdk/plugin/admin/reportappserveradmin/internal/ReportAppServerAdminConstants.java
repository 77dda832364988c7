/*
 * Holds the keys the report application server admin uses: a service name string, Integer property
 * IDs and String metric names. The property IDs come from PropertyIDs.define in the static
 * initializer. They are therefore set once, when the class is first loaded, before any
 * ReportAppServerAdmin accessor can read them. Metric keys stay plain strings because they go to
 * getIntMetric rather than to the property calls.
 */
package com.dranetor.sdk.plugin.admin.reportappserveradmin.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

class ReportAppServerAdminConstants
{
    static final String OCA_A_REPORTAPPSERVERADMIN = "ReportAppServerAdmin";
    static final Integer RAS_PROP_MAXRECORDS;
    static final Integer RAS_PROP_ROWSETBATCHSIZE;
    static final Integer RAS_PROP_NUMBROWSERECORDS;
    static final Integer RAS_PROP_PUSHDOWNGROUPBY;
    static final Integer RAS_PROP_SELECTDISTINCTRECORDS;
    static final Integer RAS_PROP_ASYNCQUERY;
    static final Integer RAS_PROP_AGENTTIMEOUTMINS;
    static final Integer RAS_PROP_RUNAGENTASDLL;
    /**
     * Backs the inverted auto-disconnect setting, where true on the server means automatic
     * disconnect is off.
     */
    static final Integer RAS_RROP_NOAUTODBDISCONNECT;
    static final Integer RAS_PROP_MAXREPORTJOBS;
    static final Integer RAS_PROP_MINSDBREFRESH;
    static final String RAS_METRIC_CURRENTDOCUMENTCOUNT = "metric_currentdoccount";
    static final String RAS_METRIC_TOTALDOCUMENTCOUNT = "metric_totaldoccount";
    static final String RAS_METRIC_CURRENTAGENTTHREADCOUNT = "metric_currentagentthreadcount";
    static final String RAS_METRIC_TOTALAGENTTHREADCOUNT = "metric_totalagentthreadcount";

    /**
     * Each define call maps a server property name to the Integer ID used by getBoolProp,
     * getIntProp and setServerProperty. Because each field is final and assigned only here, each
     * is set exactly once.
     */
    static 
    {
        RAS_PROP_MAXRECORDS = PropertyIDs.define("dbse_maxrecords");
        RAS_PROP_ROWSETBATCHSIZE = PropertyIDs.define("dbse_recordsperbatch");
        RAS_PROP_NUMBROWSERECORDS = PropertyIDs.define("dbse_recordstobrowse");
        RAS_PROP_PUSHDOWNGROUPBY = PropertyIDs.define("dbse_groupbyonserver");
        RAS_PROP_SELECTDISTINCTRECORDS = PropertyIDs.define("dbse_selectdistinct");
        RAS_PROP_ASYNCQUERY = PropertyIDs.define("dbse_asyncsql");
        RAS_PROP_AGENTTIMEOUTMINS = PropertyIDs.define("srvr_userinactivitytimeout");
        RAS_PROP_RUNAGENTASDLL = PropertyIDs.define("srvr_runagentasdll");
        RAS_RROP_NOAUTODBDISCONNECT = PropertyIDs.define("dbse_noautodisconnect");
        RAS_PROP_MAXREPORTJOBS = PropertyIDs.define("srvr_maxreportjobs");
        RAS_PROP_MINSDBREFRESH = PropertyIDs.define("Refresh");
    }
}
