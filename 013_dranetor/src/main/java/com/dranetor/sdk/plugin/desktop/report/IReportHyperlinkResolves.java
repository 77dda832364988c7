package com.dranetor.sdk.plugin.desktop.report;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The hyperlink resolutions of a report.
 */
public interface IReportHyperlinkResolves extends ISDKSet
{
    /**
     * Adds the resolution of a hyperlink to the object of that id (or CUID, if cuid is set).
     *
     * @return the resolution added
     */
    public IReportHyperlinkResolve add(String hyperlinkName, String resolveID, boolean cuid);
}
