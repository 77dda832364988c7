package com.dranetor.report.htmlrender;

/**
 * Writes a chart of a report part that can be drilled into; the click carries the name of the
 * part the chart is.
 */
class PartsChartDrilldownRenderer extends ChartDrilldownRenderer
{
    String getNextPart(ReportContentRenderer renderer)
    {
        return renderer.getPostBackControlID();
    }
}
