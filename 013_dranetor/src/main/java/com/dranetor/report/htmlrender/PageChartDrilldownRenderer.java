package com.dranetor.report.htmlrender;

/**
 * Writes a chart of a report page that can be drilled into; the click carries the page's number.
 */
class PageChartDrilldownRenderer extends ChartDrilldownRenderer
{
    int getPageNumber(ReportContentRenderer renderer)
    {
        return ((ReportPageRenderer) renderer).getPageNumber();
    }
}
