package com.dranetor.sdk.occa.report.application.audit;

import com.dranetor.xml.serialization.IXMLSerializable;
import java.util.Set;

/**
 * A view of a report for the audit: the universes it shows data of.
 */
public interface IViewAuditInfo extends IXMLSerializable
{
    public Set<IViewUniverseInfo> getUniverseInfos();
}
