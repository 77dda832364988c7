/*
 * Exposes the administrative settings and runtime counters of a report application server as typed
 * Java methods on top of AbstractServerAdmin. After initialize sets up the service admin, each
 * getter reads a boolean or int property through getBoolProp or getIntProp, and each setter writes
 * through getServiceAdmin().setServerProperty. commit is forwarded to that same service admin. All
 * property and metric keys come from ReportAppServerAdminConstants, and every get-prefixed boolean
 * accessor delegates to its is-prefixed twin, so both names return the same value.
 */
package com.dranetor.sdk.plugin.admin.reportappserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.reportappserveradmin.IReportAppServerAdmin;

public class ReportAppServerAdmin extends AbstractServerAdmin implements IReportAppServerAdmin
{
    /**
     * Package-private, so code outside this package gets instances from
     * ReportAppServerAdminFactory.makePlugin rather than by constructing one.
     */
    ReportAppServerAdmin()
    {
    }

    public void initialize(String cuid, Object obj, String s, IInfoObject iinfoobject, IInternalInfoStore iinternalinfostore)
    throws SDKException
    {
        super.initialize(cuid, obj, s, iinfoobject, iinternalinfostore);
        // Runs after super.initialize and passes the name "ReportAppServerAdmin" to
        // initServiceAdmin. The setters and commit all work through getServiceAdmin(), so call
        // initialize before using them.
        initServiceAdmin(ReportAppServerAdminConstants.OCA_A_REPORTAPPSERVERADMIN);
    }

    public boolean getAutoDBDisconnect()
    throws SDKException
    {
        return isAutoDBDisconnect();
    }

    // The server stores the inverse flag ("no auto disconnect").
    public boolean isAutoDBDisconnect()
    throws SDKException
    {
        return !getBoolProp(ReportAppServerAdminConstants.RAS_RROP_NOAUTODBDISCONNECT);
    }

    public void setAutoDBDisconnect(boolean flag)
    throws SDKException
    {
        // Negates the flag to match the inverted stored property. For example,
        // setAutoDBDisconnect(true) writes false under the no-auto-disconnect ID, and
        // isAutoDBDisconnect turns that back into true.
        getServiceAdmin().setServerProperty(ReportAppServerAdminConstants.RAS_RROP_NOAUTODBDISCONNECT, !flag);
    }

    public int getAgentTimeoutMins()
    throws SDKException
    {
        // Backed by the server's user inactivity timeout property, not by a property with an agent
        // timeout name.
        return getIntProp(ReportAppServerAdminConstants.RAS_PROP_AGENTTIMEOUTMINS);
    }

    public void setAgentTimeoutMins(int i)
    throws SDKException
    {
        // The int is boxed into an Integer before it goes to setServerProperty, as in every int
        // setter here.
        getServiceAdmin().setServerProperty(ReportAppServerAdminConstants.RAS_PROP_AGENTTIMEOUTMINS, new Integer(i));
    }

    public boolean getEnableAsyncQuery()
    throws SDKException
    {
        return isEnableAsyncQuery();
    }

    public boolean isEnableAsyncQuery()
    throws SDKException
    {
        return getBoolProp(ReportAppServerAdminConstants.RAS_PROP_ASYNCQUERY);
    }

    public void setEnableAsyncQuery(boolean flag)
    throws SDKException
    {
        getServiceAdmin().setServerProperty(ReportAppServerAdminConstants.RAS_PROP_ASYNCQUERY, flag);
    }

    public boolean getEnablePushDownGroupBy()
    throws SDKException
    {
        return isEnablePushDownGroupBy();
    }

    public boolean isEnablePushDownGroupBy()
    throws SDKException
    {
        return getBoolProp(ReportAppServerAdminConstants.RAS_PROP_PUSHDOWNGROUPBY);
    }

    public void setEnablePushDownGroupBy(boolean flag)
    throws SDKException
    {
        getServiceAdmin().setServerProperty(ReportAppServerAdminConstants.RAS_PROP_PUSHDOWNGROUPBY, flag);
    }

    public boolean getEnableSelectDistinctRecords()
    throws SDKException
    {
        return isEnableSelectDistinctRecords();
    }

    public boolean isEnableSelectDistinctRecords()
    throws SDKException
    {
        return getBoolProp(ReportAppServerAdminConstants.RAS_PROP_SELECTDISTINCTRECORDS);
    }

    public void setEnableSelectDistinctRecords(boolean flag)
    throws SDKException
    {
        getServiceAdmin().setServerProperty(ReportAppServerAdminConstants.RAS_PROP_SELECTDISTINCTRECORDS, flag);
    }

    public int getMaxNumOfRecords()
    throws SDKException
    {
        return getIntProp(ReportAppServerAdminConstants.RAS_PROP_MAXRECORDS);
    }

    public void setMaxNumOfRecords(int i)
    throws SDKException
    {
        getServiceAdmin().setServerProperty(ReportAppServerAdminConstants.RAS_PROP_MAXRECORDS, new Integer(i));
    }

    public int getMaxReportJobs()
    throws SDKException
    {
        return getIntProp(ReportAppServerAdminConstants.RAS_PROP_MAXREPORTJOBS);
    }

    public void setMaxReportJobs(int i)
    throws SDKException
    {
        getServiceAdmin().setServerProperty(ReportAppServerAdminConstants.RAS_PROP_MAXREPORTJOBS, new Integer(i));
    }

    public int getMinutesBetweenDBRefresh()
    throws SDKException
    {
        return getIntProp(ReportAppServerAdminConstants.RAS_PROP_MINSDBREFRESH);
    }

    public void setMinutesBetweenDBRefresh(int i)
    throws SDKException
    {
        // Stored under the ID defined from the plain name "Refresh", unlike the prefixed names
        // used for the other properties.
        getServiceAdmin().setServerProperty(ReportAppServerAdminConstants.RAS_PROP_MINSDBREFRESH, new Integer(i));
    }

    public int getNumOfBrowsingRecords()
    throws SDKException
    {
        return getIntProp(ReportAppServerAdminConstants.RAS_PROP_NUMBROWSERECORDS);
    }

    public void setNumOfBrowsingRecords(int i)
    throws SDKException
    {
        getServiceAdmin().setServerProperty(ReportAppServerAdminConstants.RAS_PROP_NUMBROWSERECORDS, new Integer(i));
    }

    public int getRowsetBatchSize()
    throws SDKException
    {
        return getIntProp(ReportAppServerAdminConstants.RAS_PROP_ROWSETBATCHSIZE);
    }

    public void setRowsetBatchSize(int i)
    throws SDKException
    {
        getServiceAdmin().setServerProperty(ReportAppServerAdminConstants.RAS_PROP_ROWSETBATCHSIZE, new Integer(i));
    }

    public boolean getUseInprocAgent()
    throws SDKException
    {
        return isUseInprocAgent();
    }

    public boolean isUseInprocAgent()
    throws SDKException
    {
        return true;
    }

    public void setUseInprocAgent(boolean flag)
    throws SDKException
    {
    }

    public int getCurrentAgentCount()
    throws SDKException
    {
        // Metrics are read with getIntMetric using plain string keys rather than Integer property
        // IDs. None of the four counts has a setter, so they are read-only through this class.
        return getIntMetric(ReportAppServerAdminConstants.RAS_METRIC_CURRENTAGENTTHREADCOUNT);
    }

    public int getCurrentDocumentCount()
    throws SDKException
    {
        return getIntMetric(ReportAppServerAdminConstants.RAS_METRIC_CURRENTDOCUMENTCOUNT);
    }

    public int getTotalAgentCount()
    throws SDKException
    {
        return getIntMetric(ReportAppServerAdminConstants.RAS_METRIC_TOTALAGENTTHREADCOUNT);
    }

    public int getTotalDocumentCount()
    throws SDKException
    {
        return getIntMetric(ReportAppServerAdminConstants.RAS_METRIC_TOTALDOCUMENTCOUNT);
    }

    public void commit()
    throws SDKException
    {
        // Forwards to the same service admin the setters write through. The class has no fields,
        // so it holds no pending state of its own.
        getServiceAdmin().commit();
    }
}
