package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The links between the fields of a main report and the parameters of a subreport.
 * Saved with one SubreportLink element an entry, in list order.
 */
public class SubreportLinks extends ReportSDKVector<ISubreportLink>
{
   protected String getElementTag()
   {
      return "SubreportLink";
   }
}
