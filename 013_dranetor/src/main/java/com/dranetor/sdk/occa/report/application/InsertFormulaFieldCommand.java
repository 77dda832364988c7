/*
 * Inserts a formula field through the formula field controller and keeps the position it got in
 * resultIndex, which undo, the events and both server requests use in place of the requested
 * index.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Inserts a formula field into the data definition; undo removes it again.
 */
class InsertFormulaFieldCommand extends ParameterCursor
{
    InsertFormulaFieldCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        // The field is read back from the controller at resultIndex, so this request only matches
        // once redo has run and the list has not shifted since.
        return createBagRequest(RequestID.addFormulaFieldRequest,
            new Object[] {"Index", new Integer(resultIndex), "FormulaField", dataDefController.getFormulaFieldController().getFormulaField(resultIndex)});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.removeFormulaFieldRequest, new Object[] {"Index", new Integer(resultIndex)});
    }

    public void redo() throws ReportSDKException
    {
        resultIndex = dataDefController.getFormulaFieldController().insertFormulaField(index, (IFormulaField)item);
        setDone(true);
        dataDefController.dispatchEvent(ActionPhase.added, new DataDefEvent(dataDefController, ChangeKind.formula, resultIndex, -1, item));
    }

    public void undo() throws ReportSDKException
    {
        // Removes by the stored position, and the event reports that same index with the item.
        dataDefController.getFormulaFieldController().removeFromList(resultIndex);
        setDone(false);
        dataDefController.dispatchEvent(ActionPhase.removed, new DataDefEvent(dataDefController, ChangeKind.formula, resultIndex, -1, item));
    }
}
