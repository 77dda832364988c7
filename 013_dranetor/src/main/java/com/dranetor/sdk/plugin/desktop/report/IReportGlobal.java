package com.dranetor.sdk.plugin.desktop.report;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions;

/**
 * The settings that apply to every report: the processing extensions known to the system and the
 * URL used for embedded links.
 */
public interface IReportGlobal
{
    public IProcessingExtensions getProcessingExtensions() throws SDKException;

    public String getEmbeddedLinkURL() throws SDKException;

    public void setEmbeddedLinkURL(String url) throws SDKException;
}
