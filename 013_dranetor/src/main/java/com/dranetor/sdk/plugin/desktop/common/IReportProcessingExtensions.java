package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The set of processing extensions that apply to a report.
 */
public interface IReportProcessingExtensions extends ISDKSet
{
    /**
     * Adds the extension of that name.
     *
     * @return the extension added
     */
    public IReportProcessingExtension add(String name);
}
