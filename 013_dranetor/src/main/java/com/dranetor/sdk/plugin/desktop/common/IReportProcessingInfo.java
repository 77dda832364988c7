/*
 * Declares the processing settings of a report: whether logon is needed and the list of logons,
 * record and group selection formulas, format, printer and security-extension options, parameters,
 * alerts and hyperlinks, repository use, and the viewing server group and report-sharing settings.
 * A nested enum turns an int code into a data source language level.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.ISDKList;

import java.util.List;

public interface IReportProcessingInfo {
   boolean isLogonNeeded() throws SDKException;

   void setLogonNeeded(boolean needed);

   ISDKList getReportLogons() throws SDKException;

   String getRecordFormula() throws SDKException;

   void setRecordFormula(String formula);

   String getGroupFormula() throws SDKException;

   void setGroupFormula(String formula);

   IReportFormatOptions getReportFormatOptions();

   IReportPrinterOptions getReportPrinterOptions();

   IReportProcessingExtensions getProcessingSecurityExtensions();

   List getReportParameters() throws SDKException;

   ISDKList getReportAlerts() throws SDKException;

   List getReportHyperlinks() throws SDKException;

   boolean isRepositoryEnabled();

   void setRepositoryEnabled(boolean enabled);

   void queryRepositoryOptions() throws SDKException;

   int getViewingServerGroupChoice() throws SDKException;

   void setViewingServerGroupChoice(int choice);

   int getViewingServerGroup() throws SDKException;

   void setViewingServerGroup(int group);

   boolean isViewingUseReportSharingSettings() throws SDKException;

   void setViewingUseReportSharingSettings(boolean use);

   boolean isViewingShareReport() throws SDKException;

   void setViewingShareReport(boolean share);

   int getViewingShareInterval() throws SDKException;

   void setViewingShareInterval(int interval);

   boolean isViewingShareHitDBOnRefresh() throws SDKException;

   void setViewingShareHitDBOnRefresh(boolean hitDB);

   /**
    * Declaration order matches the codes that fromInt accepts.
    */
   public static enum DataSourceLanguageLevel {
     UNILINGUAL,
     MULTILANGUAGE,
     MULTILOCALE;

     private DataSourceLanguageLevel() {
     }

     /**
      * Maps 0, 1 and 2 to the three levels in order. Any other code trips the assertion when
      * assertions are enabled and otherwise falls back to UNILINGUAL; for example fromInt(7)
      * returns UNILINGUAL under default JVM settings.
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
}
