/*
 * Removes a result field from the data definition by position and puts the same field back on
 * undo. Redo reads the field, announces removing, detaches it, marks the action done and announces
 * removed. Undo mirrors this: it announces adding, inserts the field into the definition's result
 * field list, marks the action undone and announces added. The request builders send the server
 * the remove and add bags, and the add bag carries the saved field.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Takes the result field at a position out of the data definition; undo puts the same field
 * back there. Listeners hear removing/removed and adding/added.
 */
class RemoveResultFieldAction extends ParameterCursor
{
    RemoveResultFieldAction()
    {
    }

    void setPosition(int position)
    {
        setRemoveIndex(position);
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.removeResultFieldRequest, new Object[] {"Index", new Integer(index)});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.addResultFieldRequest, new Object[] {"Index", new Integer(index), "Field", item});
    }

    public void redo() throws ReportSDKException
    {
        ResultFieldController resultFieldController = dataDefController.getResultFieldController();
        // The field is read first so the removing event can carry it and undo can reinsert it.
        item = resultFieldController.getFieldAt(index);
        // This event is sent before the detach, so listeners still see the field in its place.
        dataDefController.dispatchEvent(ActionPhase.removing, new DataDefEvent(dataDefController, ChangeKind.RESULT_FIELD, index, -1, item));
        resultFieldController.detachField(index);
        resultIndex = index;
        setDone(true);
        dataDefController.dispatchEvent(ActionPhase.removed, new DataDefEvent(dataDefController, ChangeKind.RESULT_FIELD, index, -1, item));
    }

    public void undo() throws ReportSDKException
    {
        dataDefController.dispatchEvent(ActionPhase.adding, new DataDefEvent(dataDefController, ChangeKind.RESULT_FIELD, index, -1, item));
        ResultFieldController resultFieldController = dataDefController.getResultFieldController();
        resultFieldController.insertAt(dataDefController.getDataDefinition().getResultFields(), index, (IField)item);
        setDone(false);
        dataDefController.dispatchEvent(ActionPhase.added, new DataDefEvent(dataDefController, ChangeKind.RESULT_FIELD, index, -1, item));
    }
}
