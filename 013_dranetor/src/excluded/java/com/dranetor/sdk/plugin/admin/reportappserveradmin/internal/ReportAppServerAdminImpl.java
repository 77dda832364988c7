/*
 * Exposes the settings and metrics of a report application server service as typed getters and
 * setters on top of AbstractServerAdmin. Call initialize first: it initializes the base with the
 * caller's arguments and then binds the service admin by the name in ReportAppServerAdminKeys,
 * which every setter and commit reach through getServiceAdmin. Reads go through the base helpers
 * getBoolProp, getIntProp and getIntMetric, and writes go through setServerProperty on the service
 * admin, each keyed by a ReportAppServerAdminKeys constant. commit then forwards to that same
 * service admin.
 */
package com.dranetor.sdk.plugin.admin.reportappserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.reportappserveradmin.IReportAppServerAdmin;

public class ReportAppServerAdminImpl extends AbstractServerAdmin
   implements IReportAppServerAdmin
{
/**
 * Package-private, so only this package can construct it, and initialize must run before any
 * accessor because it binds the service admin that the setters use.
 */
ReportAppServerAdminImpl()
{
}
public void initialize(String language, Object moniker, String defaultLocale, IInfoObject props) throws SDKException
{
   // The base is initialized with the caller's props before the service admin is bound by name, so
   // the binding happens on an initialized base.
   super.initialize(language,moniker,defaultLocale,props);
   initServiceAdmin(ReportAppServerAdminKeys.serviceName);
}
public boolean getAutoDBDisconnect() throws SDKException
{
   // The get and is forms read the same property, so both always agree.
   return isAutoDBDisconnect();
}
public boolean isAutoDBDisconnect() throws SDKException
{
   // The stored key is a negative flag, so the result is inverted: a stored true means auto
   // disconnect is off, and this returns false.
   return !getBoolProp(ReportAppServerAdminKeys.noAutoDisconnect);
}
public void setAutoDBDisconnect(boolean v) throws SDKException
{
   // Writes the negation to keep the inverted key consistent with the getter, so
   // setAutoDBDisconnect(true) stores false under noAutoDisconnect.
   getServiceAdmin().setServerProperty(ReportAppServerAdminKeys.noAutoDisconnect,!v);
}
public int getAgentTimeoutMins() throws SDKException
{
   return getIntProp(ReportAppServerAdminKeys.userInactivityTimeout);
}
public void setAgentTimeoutMins(int v) throws SDKException
{
   // The int is boxed as an Integer before it is stored; the int setters below do the same.
   getServiceAdmin().setServerProperty(ReportAppServerAdminKeys.userInactivityTimeout,new Integer(v));
}
public boolean getEnableAsyncQuery() throws SDKException
{
   return isEnableAsyncQuery();
}
public boolean isEnableAsyncQuery() throws SDKException
{
   return getBoolProp(ReportAppServerAdminKeys.asyncSql);
}
public void setEnableAsyncQuery(boolean v) throws SDKException
{
   getServiceAdmin().setServerProperty(ReportAppServerAdminKeys.asyncSql,v);
}
public boolean getEnablePushDownGroupBy() throws SDKException
{
   return isEnablePushDownGroupBy();
}
public boolean isEnablePushDownGroupBy() throws SDKException
{
   return getBoolProp(ReportAppServerAdminKeys.groupByOnServer);
}
public void setEnablePushDownGroupBy(boolean v) throws SDKException
{
   getServiceAdmin().setServerProperty(ReportAppServerAdminKeys.groupByOnServer,v);
}
public boolean getEnableSelectDistinctRecords() throws SDKException
{
   return isEnableSelectDistinctRecords();
}
public boolean isEnableSelectDistinctRecords() throws SDKException
{
   return getBoolProp(ReportAppServerAdminKeys.selectDistinct);
}
public void setEnableSelectDistinctRecords(boolean v) throws SDKException
{
   getServiceAdmin().setServerProperty(ReportAppServerAdminKeys.selectDistinct,v);
}
public int getMaxNumOfRecords() throws SDKException
{
   return getIntProp(ReportAppServerAdminKeys.maxRecords);
}
public void setMaxNumOfRecords(int v) throws SDKException
{
   getServiceAdmin().setServerProperty(ReportAppServerAdminKeys.maxRecords,new Integer(v));
}
public int getMaxReportJobs() throws SDKException
{
   return getIntProp(ReportAppServerAdminKeys.maxReportJobs);
}
public void setMaxReportJobs(int v) throws SDKException
{
   getServiceAdmin().setServerProperty(ReportAppServerAdminKeys.maxReportJobs,new Integer(v));
}
public int getMinutesBetweenDBRefresh() throws SDKException
{
   // Unlike the other keys, this one has no dbse_ or srvr_ prefix and is the plain string
   // "Refresh".
   return getIntProp(ReportAppServerAdminKeys.refresh);
}
public void setMinutesBetweenDBRefresh(int v) throws SDKException
{
   getServiceAdmin().setServerProperty(ReportAppServerAdminKeys.refresh,new Integer(v));
}
public int getNumOfBrowsingRecords() throws SDKException
{
   return getIntProp(ReportAppServerAdminKeys.recordsToBrowse);
}
public void setNumOfBrowsingRecords(int v) throws SDKException
{
   getServiceAdmin().setServerProperty(ReportAppServerAdminKeys.recordsToBrowse,new Integer(v));
}
public int getRowsetBatchSize() throws SDKException
{
   return getIntProp(ReportAppServerAdminKeys.recordsPerBatch);
}
public void setRowsetBatchSize(int v) throws SDKException
{
   getServiceAdmin().setServerProperty(ReportAppServerAdminKeys.recordsPerBatch,new Integer(v));
}
public boolean getUseInprocAgent() throws SDKException
{
   return isUseInprocAgent();
}
public boolean isUseInprocAgent() throws SDKException
{
   return getBoolProp(ReportAppServerAdminKeys.runAgentAsDll);
}
public void setUseInprocAgent(boolean v) throws SDKException
{
   getServiceAdmin().setServerProperty(ReportAppServerAdminKeys.runAgentAsDll,v);
}
public int getCurrentAgentCount() throws SDKException
{
   // Counters are read with getIntMetric rather than getIntProp and have no setters, so these four
   // values are read-only.
   return getIntMetric(ReportAppServerAdminKeys.currentAgentThreadCount);
}
public int getCurrentDocumentCount() throws SDKException
{
   return getIntMetric(ReportAppServerAdminKeys.currentDocCount);
}
public int getTotalAgentCount() throws SDKException
{
   return getIntMetric(ReportAppServerAdminKeys.totalAgentThreadCount);
}
public int getTotalDocumentCount() throws SDKException
{
   return getIntMetric(ReportAppServerAdminKeys.totalDocCount);
}
public void commit() throws SDKException
{
   // Hands over to the same service admin object that every setter writes to.
   getServiceAdmin().commit();
}
}
