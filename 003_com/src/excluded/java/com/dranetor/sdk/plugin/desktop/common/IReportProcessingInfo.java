/*
 * Declares how a report's processing settings are read and changed, on top of the viewing,
 * processing and cache server group contracts and the processing publication contract it extends.
 * It covers logon need and logons, record and group selection formulas, and the format, printer
 * and security extension options. It also covers parameters with prompt group members, alerts,
 * hyperlinks, repository use, report sharing for viewing, XML export selections and scheduling
 * page-count options. Setters declare no checked exception, while many getters declare
 * SDKException.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.ISDKList;

import java.util.List;

public interface IReportProcessingInfo extends IViewingServerGroupInfo, IProcessingServerGroupInfo, ICacheServerGroupInfo,
      IProcessingPublicationInfo {
   public boolean isLogonNeeded() throws SDKException;

   public void setLogonNeeded(boolean needLogon);

   public ISDKList getReportLogons() throws SDKException;

   public String getRecordFormula() throws SDKException;

   public void setRecordFormula(final String recordFormula);

   public String getGroupFormula() throws SDKException;

   public void setGroupFormula(final String groupFormula);

   public IReportFormatOptions getReportFormatOptions();

   public IReportPrinterOptions getReportPrinterOptions();

   /**
    * Returns the report extension collection type, which ProcessingExtensionSet also implements.
    */
   public IReportProcessingExtensions getProcessingSecurityExtensions();

   /**
    * Returned as a raw List; the element type is not stated here.
    */
   public List getReportParameters() throws SDKException;

   public boolean hasDynamicCascadePrompt();

   public List getPromptGroupMembers(final String value) throws SDKException;

   public ISDKList getReportAlerts() throws SDKException;

   public List getReportHyperlinks() throws SDKException;

   public boolean isRepositoryEnabled();

   public void setRepositoryEnabled(final boolean value);

   public void queryRepositoryOptions() throws SDKException;

   public boolean isViewingUseReportSharingSettings() throws SDKException;

   public void setViewingUseReportSharingSettings(final boolean value);

   public boolean isViewingShareReport() throws SDKException;

   public void setViewingShareReport(final boolean value);

   public int getViewingShareInterval() throws SDKException;

   public void setViewingShareInterval(final int value);

   public boolean isViewingShareHitDBOnRefresh() throws SDKException;

   public void setViewingShareHitDBOnRefresh(final boolean value);

   public ISDKList getReportXMLInfo();

   /**
    * Unlike most getters in this contract, these two export selection getters declare no
    * SDKException.
    */
   public int getReportDefaultXMLExportSelection();

   public int getReportSavedXMLExportSelection();

   public boolean isSchedulingUseReportPageCountSettings() throws SDKException;

   public void setSchedulingUseReportPageCountSettings(final boolean value);

   public boolean isSchedulingEnableTotalPageCount() throws SDKException;

   public void setSchedulingEnableTotalPageCount(final boolean value);

   public boolean isSchedulingUseReportGenerateCacheSettings() throws SDKException;

   public void setSchedulingUseReportGenerateCacheSettings(final boolean value);

   public int getSchedulingNumPagesToGenerate() throws SDKException;

   public void setSchedulingNumPagesToGenerate(final int value);

   public int getTotalPageCount() throws SDKException;
}
