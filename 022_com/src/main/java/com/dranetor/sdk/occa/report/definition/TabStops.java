package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The tab stops of a paragraph.
 * Saved with one TabStop element an entry, in list order.
 */
public class TabStops extends ReportSDKVector<ITabStop>
{
   public ITabStop getTabStop(int index)
   {
      return get(index);
   }

   protected String getElementTag()
   {
      return "TabStop";
   }
}
