package com.dranetor.sdk.plugin.desktop.report;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.ISDKList;

import java.util.Set;

/**
 * The IReport interface provides access to report-specific properties and
 * functionality.
 */
public interface IReport extends IInfoObject, IReportProcessingInfo
{
    /**
     * Returns the name of the report file.
     */
    String getReportFileName() throws SDKException;

    /**
     * Returns whether the thumbnail is enabled.
     */
    boolean isThumbnailEnabled() throws SDKException;

    /**
     * Enables or disables the thumbnail.
     */
    void setThumbnailEnabled(boolean enabled);

    /**
     * Returns whether the repository is enabled.
     */
    boolean isRepositoryEnabled();

    /**
     * Enables or disables the repository.
     */
    void setRepositoryEnabled(boolean enabled);

    /**
     * Refreshes the property values.
     */
    void refreshProperties() throws SDKException;

    /**
     * Get the RefreshOptions of a Crystal report.
     * 
     * @return An instance of IReportRefreshOptions interface
     */
    IReportRefreshOptions getReportRefreshOptions() throws SDKException;

    /**
     * @return the hyperlink resolves' set
     */
    IReportHyperlinkResolves getHyperlinkResolves() throws SDKException;

    /**
     * @return the business views the report uses.
     */
    Set getBusinessViews() throws SDKException;

    /**
     * @return true if the report is a read-only report (RPTR).
     */
    boolean isRPTR();

    ISDKList getReportXMLInfo();

    int getReportDefaultXMLExportSelection();

    int getReportSavedXMLExportSelection();

    int getReportEngineType();
}
