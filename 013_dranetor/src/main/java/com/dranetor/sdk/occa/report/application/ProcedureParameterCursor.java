/*
 * Inserts a stored procedure parameter into the data definition's parameter fields and removes it
 * on undo, sending the server an add or a remove request at the index the item took.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Adds a parameter of a stored procedure to the parameter fields of the data definition (an
 * out-of-range index appends); undo takes it out again.
 */
class ProcedureParameterCursor extends ParameterCursor
{
    ProcedureParameterCursor()
    {
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.addParameterFieldRequest, new Object[] {"Index", new Integer(resultIndex), "ParameterField", item});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.removeParameterFieldRequest, new Object[] {"Index", new Integer(resultIndex)});
    }

    public void redo() throws ReportSDKException
    {
        Fields parameters = dataDefController.getDataDefinition().getParameterFields();
        int count = parameters.size();
        // Any index below zero or above the count appends: with three fields, 7 or -1 gives 3,
        // while 2 inserts before the field that was at 2.
        resultIndex = (index < 0 || index > count) ? count : index;
        parameters.add(resultIndex, (IField)item);
        setDone(true);
    }

    public void undo() throws ReportSDKException
    {
        // Removal uses resultIndex, not index, so it takes out exactly the item redo placed.
        dataDefController.getDataDefinition().getParameterFields().remove(resultIndex);
        setDone(false);
    }
}
