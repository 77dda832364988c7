package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The areas of a report, in their order: report header, page header, group headers, detail, group footers, page footer, report footer.
 * Saved with one Area element an entry, in list order.
 */
public class Areas extends ReportSDKVector
{
   public IArea getArea(int index)
   {
      return (IArea)get(index);
   }

   protected String getElementTag()
   {
      return "Area";
   }
}
