/*
 * Gathers everything a report needs for processing: logon and formula settings, format and printer
 * options, parameters, alerts, hyperlinks, viewing-share and scheduling page-count settings, and
 * locale lists. It inherits server group and publication settings from the four interfaces it
 * extends. Int codes are read back through the nested constant interfaces. DataSourceLanguageLevel
 * turns a stored int into an enum value.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.ISDKList;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Because this extends four interfaces, any implementation must also satisfy all of their methods.
 */
public interface IReportProcessingInfo extends IViewingServerGroupInfo, IProcessingServerGroupInfo, ICacheServerGroupInfo, IProcessingPublicationInfo {
  public boolean isLogonNeeded() throws SDKException;

  public void setLogonNeeded(boolean logonNeeded);

  public ISDKList getReportLogons() throws SDKException;

  public String getRecordFormula() throws SDKException;

  public void setRecordFormula(String recordFormula);

  public String getGroupFormula() throws SDKException;

  public void setGroupFormula(String groupFormula);

  /**
   * Printer and format options are returned as separate interfaces, so their getters and setters
   * are reached through these objects.
   */
  public IReportFormatOptions getReportFormatOptions();

  public IReportPrinterOptions getReportPrinterOptions();

  public IReportProcessingExtensions getProcessingSecurityExtensions();

  public List getReportParameters() throws SDKException;

  public boolean hasDynamicCascadePrompt();

  /**
   * The prompt group name selects which members are returned, as a raw List.
   */
  public List getPromptGroupMembers(String promptGroup) throws SDKException;

  public ISDKList getReportAlerts() throws SDKException;

  public List getReportHyperlinks() throws SDKException;

  public boolean isRepositoryEnabled();

  public void setRepositoryEnabled(boolean repositoryEnabled);

  public void queryRepositoryOptions() throws SDKException;

  /**
   * Each viewing-share flag and interval has a getter that may throw SDKException and a setter
   * that declares none.
   */
  public boolean isViewingUseLOVCustomSharingSettings() throws SDKException;

  public void setViewingUseLOVCustomSharingSettings(boolean useLOVCustomSharingSettings);

  public int getViewingLOVShareInterval() throws SDKException;

  public void setViewingLOVShareInterval(int lovShareInterval);

  public boolean isViewingUseReportSharingSettings() throws SDKException;

  public void setViewingUseReportSharingSettings(boolean useReportSharingSettings);

  public boolean isViewingShareReport() throws SDKException;

  public void setViewingShareReport(boolean shareReport);

  public int getViewingShareInterval() throws SDKException;

  public void setViewingShareInterval(int shareInterval);

  public boolean isViewingShareHitDBOnRefresh() throws SDKException;

  public void setViewingShareHitDBOnRefresh(boolean hitDBOnRefresh);

  public ISDKList getReportXMLInfo();

  public int getReportDefaultXMLExportSelection();

  public int getReportSavedXMLExportSelection();

  /**
   * The scheduling page-count and cache flags come in pairs: one flag chooses the report's own
   * settings, the other holds the value.
   */
  public boolean isSchedulingUseReportPageCountSettings() throws SDKException;

  public void setSchedulingUseReportPageCountSettings(boolean useReportPageCountSettings);

  public boolean isSchedulingEnableTotalPageCount() throws SDKException;

  public void setSchedulingEnableTotalPageCount(boolean enableTotalPageCount);

  public boolean isSchedulingUseReportGenerateCacheSettings() throws SDKException;

  public void setSchedulingUseReportGenerateCacheSettings(boolean useReportGenerateCacheSettings);

  public int getSchedulingNumPagesToGenerate() throws SDKException;

  public void setSchedulingNumPagesToGenerate(int numPagesToGenerate);

  public int getTotalPageCount() throws SDKException;

  /**
   * Returns a code from CEReportEngineType: 0 or 1.
   */
  public int getReportEngineType();

  public boolean isRPTR();

  public Set<Locale> getVisibleLocales() throws SDKException;

  /**
   * Run locales and processed locales are separate lists, each with its own setter, while visible
   * locales come back as a Set.
   */
  public void setRunLocales(List<Locale> runLocales);

  public List<Locale> getRunLocales();

  public List<Locale> getProcessedLocales();

  public void setProcessedLocales(List<Locale> processedLocales);

  public Locale getFallbackLocale();

  public Locale getScheduledPVL();

  public boolean hasDisplayOriginalDBConfiguration() throws SDKException;

  public boolean hasDisplayCustomDBConfiguration() throws SDKException;

  public DataSourceLanguageLevel getDataSourceLanguageLevel();

  /**
   * Uses the codes in CeProcType, whose values 0 to 4 match IReportBase.CEReportAddProcType one
   * for one.
   */
  public int getReportAddProcType();

  public void setReportAddProcType(int procType);

  /**
   * Language level of the data source, built from a stored int by fromInt.
   */
  public static enum DataSourceLanguageLevel {
    UNILINGUAL,
    MULTILANGUAGE,
    MULTILOCALE;

    private DataSourceLanguageLevel() {
    }

    /**
     * Maps 0, 1 and 2 to the three constants in declaration order, so 2 gives MULTILOCALE. Any
     * other code, such as 5, fails the assert when assertions are enabled with -ea and throws
     * AssertionError. Without -ea it falls back to UNILINGUAL.
     */
    public static DataSourceLanguageLevel fromInt(int levelCode) {
      switch(levelCode) {
        case 0:
          return UNILINGUAL;
        case 1:
          return MULTILANGUAGE;
        case 2:
          return MULTILOCALE;
        default:
          assert false;
          return UNILINGUAL;
      }
    }
  }

  /**
   * Engine codes returned by getReportEngineType.
   */
  public interface CEReportEngineType {
    public static final int JRC = 0;
    public static final int CRPE = 1;
  }

  /**
   * Process type codes for getReportAddProcType and setReportAddProcType.
   */
  public interface CeProcType {
    public static final int ceProcTypeOutProc = 0;
    public static final int ceProcTypeInProc = 1;
    public static final int ceProcTypeOutProcAsUserFromThreadToken = 2;
    public static final int ceProcTypeRemoteServerCommit = 3;
    public static final int ceProcTypeRemoteClientCommit = 4;
  }
}
