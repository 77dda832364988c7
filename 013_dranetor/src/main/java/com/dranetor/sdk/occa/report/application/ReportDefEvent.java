package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * A change of the report definition, as the report definition controller tells its listeners:
 * what kind of thing changed and the object (a chart object, a report style).
 */
public class ReportDefEvent extends EventObject
{
    private final ReportDefEventKind kind;
    private final Object object;

    public ReportDefEvent(Object source, ReportDefEventKind kind, Object object)
    {
        super(source);
        this.kind = kind;
        this.object = object;
    }

    public ReportDefEventKind getKind()
    {
        return kind;
    }

    public Object getObject()
    {
        return object;
    }
}
