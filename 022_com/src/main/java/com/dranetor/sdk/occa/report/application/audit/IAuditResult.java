package com.dranetor.sdk.occa.report.application.audit;

import com.dranetor.xml.serialization.IXMLSerializable;
import java.util.Collection;

/**
 * What a report request leaves for the audit: the universes viewed and the refreshes (queries)
 * run.
 */
public interface IAuditResult extends IXMLSerializable
{
    public IViewAuditInfo getViewAuditInfo();

    public Collection<IRefreshAuditInfo> getRefreshAuditInfos();

    public void setViewAuditInfo(final IViewAuditInfo auditInfo);

    public void addRefreshAuditInfo(final IRefreshAuditInfo auditInfo);
}
