package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The highlighting items of a chart.
 * Saved with one ChartHighlightingItem element an entry, in list order.
 */
public class ChartHighlights extends ReportSDKVector<IChartHighlightingItem>
{
   protected String getElementTag()
   {
      return "ChartHighlightingItem";
   }
}
