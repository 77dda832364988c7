package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * What the viewer shows about a page beside its content: the report title.
 */
public class PageInfo {
   private String reportTitle = null;

   public String getReportTitle ()   { return this.reportTitle; }
   public void setReportTitle (String reportTitle)   { this.reportTitle = reportTitle; }
   }
