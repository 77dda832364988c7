package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Takes the parameter field at an index out of the data definition when the table (stored
 * procedure) that brought it is removed; an index past the list takes nothing. Undo puts it back.
 */
class TableParameterCursor extends ParameterCursor
{
    TableParameterCursor()
    {
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.removeParameterFieldRequest, new Object[] {"Index", new Integer(index)});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.addParameterFieldRequest, new Object[] {"Index", new Integer(index), "ParameterField", item});
    }

    public void redo() throws ReportSDKException
    {
        Fields parameters = dataDefController.getDataDefinition().getParameterFields();
        item = null;
        resultIndex = -1;
        if (index >= 0 && index < parameters.size())
        {
            item = parameters.getField(index);
            parameters.remove(index);
            resultIndex = index;
        }
        setDone(true);
    }

    public void undo() throws ReportSDKException
    {
        if (item != null)
        {
            dataDefController.getDataDefinition().getParameterFields().add(index, (IParameterField)item);
        }
        setDone(false);
    }
}
