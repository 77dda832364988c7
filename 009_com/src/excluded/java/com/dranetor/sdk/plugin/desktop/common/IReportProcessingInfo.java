/*
 * Declares a report object's processing settings on top of viewing-server-group and publication
 * info. These cover logon need and logons, record and group selection formulas, and accessors for
 * the format, printer and processing-extension option objects. They also cover parameters, prompt
 * groups, alerts, hyperlinks, repository use, report-sharing settings for viewing, and XML export
 * info. Most getters declare SDKException, while most setters declare none.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.ISDKList;

import java.util.List;

public interface IReportProcessingInfo extends IViewingServerGroupInfo, IProcessingPublicationInfo {

    boolean isLogonNeeded() throws SDKException;

    void setLogonNeeded(boolean logonNeeded);

    ISDKList getReportLogons() throws SDKException;

    String getRecordFormula() throws SDKException;

    void setRecordFormula(String recordFormula);

    String getGroupFormula() throws SDKException;

    void setGroupFormula(String groupFormula);

    /**
     * The format-options type returned here is the one that ReportFormatOptions implements over a
     * property bag, and these three accessors declare no checked exception.
     */
    IReportFormatOptions getReportFormatOptions();

    IReportPrinterOptions getReportPrinterOptions();

    IReportProcessingExtensions getProcessingSecurityExtensions();

    List getReportParameters() throws SDKException;

    boolean hasDynamicCascadePrompt();

    /**
     * Takes one string and returns a raw List, so callers must cast its elements.
     */
    List getPromptGroupMembers(String paramString) throws SDKException;

    ISDKList getReportAlerts() throws SDKException;

    List getReportHyperlinks() throws SDKException;

    boolean isRepositoryEnabled();

    void setRepositoryEnabled(boolean repositoryEnabled);

    void queryRepositoryOptions() throws SDKException;

    boolean isViewingUseReportSharingSettings() throws SDKException;

    void setViewingUseReportSharingSettings(boolean viewingUseReportSharingSettings);

    boolean isViewingShareReport() throws SDKException;

    void setViewingShareReport(boolean viewingShareReport);

    int getViewingShareInterval() throws SDKException;

    void setViewingShareInterval(int viewingShareInterval);

    boolean isViewingShareHitDBOnRefresh() throws SDKException;

    void setViewingShareHitDBOnRefresh(boolean viewingShareHitDBOnRefresh);

    ISDKList getReportXMLInfo();

    int getReportDefaultXMLExportSelection();
}
