/*
 * Core report type. It adds file name, thumbnail, saved-data, prompt-style, translation and data
 * source settings on top of IReportProcessingInfo. Refresh options and hyperlink resolves come
 * from their own getters. KIND and PROGID are fixed string identifiers for this report type.
 */
package com.dranetor.sdk.plugin.desktop.report;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.definition.TranslationTable;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;

import java.util.Collection;
import java.util.Set;

public interface IReportBase extends IReportProcessingInfo {
  public static final String KIND = "CrystalReport";
  public static final String PROGID = "CrystalEnterprise.Report";

  public String getReportFileName() throws SDKException;

  public boolean isThumbnailEnabled() throws SDKException;

  public void setThumbnailEnabled(boolean thumbnailEnabled);

  /**
   * Redeclares the same repository methods already present in IReportProcessingInfo, so
   * implementations provide one method for both.
   */
  public boolean isRepositoryEnabled();

  public void setRepositoryEnabled(boolean repositoryEnabled);

  public void refreshProperties() throws SDKException;

  public IReportRefreshOptions getReportRefreshOptions() throws SDKException;

  public IReportHyperlinkResolves getHyperlinkResolves() throws SDKException;

  public boolean isKeepSavedData() throws SDKException;

  public void setKeepSavedData(boolean keepSavedData) throws SDKException;

  public void setUseReportDescriptionAndKeywords(boolean useReportDescriptionAndKeywords) throws SDKException;

  public Set getBusinessViews() throws SDKException;

  public void setUseOldPromptStyle(boolean useOldPromptStyle) throws SDKException;

  public boolean isUseOldPromptStyle() throws SDKException;

  public String getMimeType();

  /**
   * Translations go in and out as a whole TranslationTable.
   */
  public void setTranslations(TranslationTable translations) throws SDKException;

  public TranslationTable getTranslations() throws SDKException;

  public boolean getRetainDCPsOnSave();

  /**
   * Takes a raw Collection of data source reference CUIDs.
   */
  public void setReportDataSourceRefCuids(Collection dataSourceRefCuids) throws SDKException;

  public boolean hasDSLQuery();

  /**
   * Same 0 to 4 values as IReportProcessingInfo.CeProcType under different names, so either set
   * works with getReportAddProcType.
   */
  public interface CEReportAddProcType {
    public static final int outProc = 0;
    public static final int inProc = 1;
    public static final int outProcAsUserFromThreadToken = 2;
    public static final int remoteServerCommit = 3;
    public static final int remoteClientCommit = 4;
  }
}
