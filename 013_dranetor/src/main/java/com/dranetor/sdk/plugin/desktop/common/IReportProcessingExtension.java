package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * A processing extension that applies to a report, known by its name.
 */
public interface IReportProcessingExtension
{
    public String getName() throws SDKException;
}
