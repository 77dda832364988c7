package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The report objects of a section or a cross-tab, in their order.
 * Saved with one ReportObject element an entry, in list order.
 */
public class ReportObjects extends ReportSDKVector
{
   public IReportObject getReportObject(int index)
   {
      return (IReportObject)get(index);
   }

   protected String getElementTag()
   {
      return "ReportObject";
   }
}
