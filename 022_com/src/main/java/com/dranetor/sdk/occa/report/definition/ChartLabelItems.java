package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The label aliases of a chart.
 * Saved with one ChartLabelItem element an entry, in list order.
 */
public class ChartLabelItems extends ReportSDKVector<IChartLabelItem>
{
   protected String getElementTag()
   {
      return "ChartLabelItem";
   }
}
