package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The formats of the row or column groups of a cross-tab, in group order.
 * Saved with one CrossTabGroupFormat element an entry, in list order.
 */
public class CrossTabGroupFormats extends ReportSDKVector<ICrossTabGroupFormat>
{
   public ICrossTabGroupFormat getCrossTabGroupFormat(int index)
   {
      return get(index);
   }

   protected String getElementTag()
   {
      return "CrossTabGroupFormat";
   }
}
