package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * A list of report part ids.
 * Saved with one ReportPartID element an entry, in list order.
 */
public class ReportPartIDs extends ReportSDKVector<IReportPartID>
{
   public IReportPartID getReportPartID(int index)
   {
      return get(index);
   }

   protected String getElementTag()
   {
      return "ReportPartID";
   }
}
