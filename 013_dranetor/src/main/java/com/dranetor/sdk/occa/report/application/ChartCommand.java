package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Base of the chart changes that the report definition controller sends straight to the server
 * while the local report definition is empty (the chart then lives on the server only, so there
 * is nothing to change locally: redo and undo only mark the command done or undone).
 */
abstract class ChartCommand extends BaseOperation
{
    IChartObject chartObject = null;

    ChartCommand()
    {
    }

    void setChartObject(IChartObject chartObject)
    {
        this.chartObject = chartObject;
    }

    public void redo() throws ReportSDKException
    {
        setDone(true);
    }

    public void undo() throws ReportSDKException
    {
        setDone(false);
    }
}
