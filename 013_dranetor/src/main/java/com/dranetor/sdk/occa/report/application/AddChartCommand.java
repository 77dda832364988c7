package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.AddReportObjectRequest;
import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.RequestID;

/**
 * Asks the server to create a chart object; undo asks it to remove the chart again.
 */
class AddChartCommand extends ChartCommand
{
    AddChartCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        AddReportObjectRequest request = new AddReportObjectRequest();
        request.setID(RequestID.createChartObject);
        request.setReqObject(chartObject);
        return request;
    }

    BaseRequest createUndoRequest()
    {
        return new GenericRequest(RequestID.removeChartObject, chartObject);
    }
}
