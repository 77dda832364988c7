/*
 * Removes a formula field from the data definition's formula list by index. Redo saves the field,
 * takes it out and tells listeners it was removed; undo inserts the saved field at the same index
 * and tells them it was added. The two request builders send the server the matching remove and
 * add bags, and the add bag carries the saved field.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Removes the formula field at an index; undo puts it back there.
 */
class RemoveFormulaFieldCommand extends ParameterCursor
{
    RemoveFormulaFieldCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.removeFormulaFieldRequest, new Object[] {"Index", new Integer(index)});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.addFormulaFieldRequest, new Object[] {"Index", new Integer(index), "FormulaField", item});
    }

    public void redo() throws ReportSDKException
    {
        FormulaFieldController formulaFieldController = dataDefController.getFormulaFieldController();
        // The field is read before the removal so that undo and the add request have the field to
        // put back.
        item = formulaFieldController.getFormulaField(index);
        formulaFieldController.removeFromList(index);
        resultIndex = index;
        setDone(true);
        dataDefController.dispatchEvent(ActionPhase.removed, new DataDefEvent(dataDefController, ChangeKind.formula, index, -1, item));
    }

    public void undo() throws ReportSDKException
    {
        dataDefController.getFormulaFieldController().insertFormulaField(index, (IFormulaField)item);
        setDone(false);
        dataDefController.dispatchEvent(ActionPhase.added, new DataDefEvent(dataDefController, ChangeKind.formula, index, -1, item));
    }
}
