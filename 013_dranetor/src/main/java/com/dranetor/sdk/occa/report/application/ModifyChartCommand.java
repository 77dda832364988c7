package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.ModifyObjectRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * Asks the server to replace the chart object of a name by a changed chart. The server keeps the
 * old chart, so there is no undo request.
 */
class ModifyChartCommand extends ChartCommand
{
    private String chartName = null;

    ModifyChartCommand()
    {
    }

    void setModification(String chartName, IChartObject newChartObject)
    {
        this.chartName = chartName;
        setChartObject(newChartObject);
    }

    BaseRequest createRedoRequest()
    {
        ModifyObjectRequest request = new ModifyObjectRequest();
        request.setID(RequestID.modifyChartObject);
        request.setObjectName(chartName);
        request.setReqObject((IXMLSerializable)chartObject);
        return request;
    }

    BaseRequest createUndoRequest()
    {
        return null;
    }
}
