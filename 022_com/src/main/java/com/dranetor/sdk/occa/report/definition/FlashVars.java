package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The variables passed to a flash object.
 * Saved with one FlashVar element an entry, in list order.
 */
public class FlashVars extends ReportSDKVector<FlashVar>
{
   protected String getElementTag()
   {
      return "FlashVar";
   }
}
