package com.dranetor.sdk.plugin.desktop.report;

/**
 * How a hyperlink of a report is resolved: the object it points at, by id or by CUID.
 */
public interface IReportHyperlinkResolve
{
    public String getHyperlinkName();

    public String getResolveID();

    public boolean isCUID();
}
