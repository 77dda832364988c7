/*
 * Holds public string constants naming report entries such as the modified state, options,
 * definitions, database and session objects. Each value is spelled exactly as written, including
 * the all-lowercase "locale", and the class has no behavior beyond these constants.
 */
package com.dranetor.sdk.occa.report.application;

final class ReportKeys
{

  public final static String isModified = "IsModified";
  public final static String summaryInfo = "SummaryInfo";
  public final static String reportOptions = "ReportOptions";
  public final static String locale = "locale";
  public final static String displayName = "DisplayName";
  public final static String dataDefinition = "DataDefinition";
  public final static String database = "Database";
  public final static String reportDefinition = "ReportDefinition";
  public final static String reportAppServer = "ReportAppServer";
  public final static String enterpriseSession = "EnterpriseSession";
  public final static String reportAppSession = "ReportAppSession";
  public final static String reportDocument = "ReportDocument";
  public final static String printOptions = "PrintOptions";

  public ReportKeys()
  {
  }
}
