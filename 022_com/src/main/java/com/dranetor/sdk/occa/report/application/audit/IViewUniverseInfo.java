package com.dranetor.sdk.occa.report.application.audit;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A universe a report view shows data of: its CUID and name.
 */
public interface IViewUniverseInfo extends IXMLSerializable
{
    public String getCuid();

    public String getName();
}
