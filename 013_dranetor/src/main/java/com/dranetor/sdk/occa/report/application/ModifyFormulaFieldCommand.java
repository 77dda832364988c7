/*
 * Replaces a formula field of the data definition through the formula field controller, saving a
 * deep copy of the old one for undo, and tells data definition listeners of each change with a
 * changed event of the formula kind.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Copies a new formula field onto the one at an index; undo copies the old one back.
 */
class ModifyFormulaFieldCommand extends SortReplaceCommand
{
    ModifyFormulaFieldCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        // The same modify request serves redo and undo; only the field sent with the index
        // differs.
        return createBagRequest(RequestID.modifyFormulaFieldRequest, new Object[] {"Index", new Integer(index), "FormulaField", newItem});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.modifyFormulaFieldRequest, new Object[] {"Index", new Integer(index), "FormulaField", oldItem});
    }

    public void redo() throws ReportSDKException
    {
        FormulaFieldController formulaFieldController = dataDefController.getFormulaFieldController();
        oldItem = ((IClone)formulaFieldController.getFormulaField(index)).clone(true);
        formulaFieldController.replaceFormulaField(index, (IFormulaField)newItem);
        setDone(true);
        // The event goes out after the replacement, so listeners reading the formula list see the
        // new field; the event also carries the field itself.
        dataDefController.dispatchEvent(ActionPhase.changed, new DataDefEvent(dataDefController, ChangeKind.formula, index, -1, newItem));
    }

    public void undo() throws ReportSDKException
    {
        dataDefController.getFormulaFieldController().replaceFormulaField(index, (IFormulaField)oldItem);
        setDone(false);
        dataDefController.dispatchEvent(ActionPhase.changed, new DataDefEvent(dataDefController, ChangeKind.formula, index, -1, oldItem));
    }
}
