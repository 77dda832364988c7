package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * An XML export format that a report offers.
 */
public interface IReportXMLExportItem
{
    public String getName() throws SDKException;

    public String getDescription() throws SDKException;

    public String getFileExtension() throws SDKException;
}
