package com.dranetor.sdk.occa.report.application.audit;

import com.dranetor.xml.serialization.IXMLSerializable;
import java.util.Collection;

/**
 * One refresh of a report for the audit: the query, the objects it used, when it ran, its
 * parameters, the universe it ran on and the records it read.
 */
public interface IRefreshAuditInfo extends IXMLSerializable
{
    public String getQueryText();

    public Collection<String> getQueryObjects();

    public long getQueryTimestamp();

    public IParameterInfo getParameters();

    public String getUniverseName();

    public String getUniverseCuid();

    public String getUniverseTimestamp();

    public int getTotalRecordsRead();
}
