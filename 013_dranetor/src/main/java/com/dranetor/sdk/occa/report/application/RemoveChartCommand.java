package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.AddReportObjectRequest;
import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.RequestID;

/**
 * Asks the server to remove a chart object; undo asks it to create the chart again.
 */
class RemoveChartCommand extends ChartCommand
{
    RemoveChartCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        return new GenericRequest(RequestID.removeChartObject, chartObject);
    }

    BaseRequest createUndoRequest()
    {
        AddReportObjectRequest request = new AddReportObjectRequest();
        request.setID(RequestID.createChartObject);
        request.setReqObject(chartObject);
        return request;
    }
}
