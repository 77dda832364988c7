/*
 * Declares a report alert's name, viewer URL, enabled flag and alert set size; only the viewer URL
 * and the alert set size have setters.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * An alert defined in a report.
 */
public interface IReportAlert
{
    public String getName() throws SDKException;

    public String getViewerURL() throws SDKException;

    public void setViewerURL(String viewerURL);

    public boolean isEnabled() throws SDKException;

    public int getAlertSetSize() throws SDKException;

    public void setAlertSetSize(int alertSetSize);
}
