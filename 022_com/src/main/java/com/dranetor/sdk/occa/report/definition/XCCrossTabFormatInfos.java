package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The cross-tab format infos of a flash object.
 * Saved with one XCCrossTabFormatInfo element an entry, in list order.
 */
public class XCCrossTabFormatInfos extends ReportSDKVector<XCCrossTabFormatInfo>
{
   protected String getElementTag()
   {
      return "XCCrossTabFormatInfo";
   }
}
