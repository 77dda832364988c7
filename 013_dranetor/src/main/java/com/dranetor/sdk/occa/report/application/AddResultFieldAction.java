/*
 * Adds a result field at a requested position and takes it away again. resultIndex keeps the slot
 * the field actually took, so undo and both server requests use that slot rather than the
 * requested one. Redo and undo each dispatch a before event and an after event, and flip the done
 * flag between them.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Adds a result field to the data definition (the field is bound to the instance the definition
 * holds); undo takes it out again. Listeners hear adding/added and removing/removed.
 */
class AddResultFieldAction extends ParameterCursor
{
    AddResultFieldAction()
    {
    }

    void setField(int position, IField field)
    {
        setInsert(position, field);
    }

    /**
     * The position the field took on the last redo.
     */
    int getPosition()
    {
        return resultIndex;
    }

    BaseRequest createRedoRequest()
    {
        // The field sent is read back from the result field controller at resultIndex, so the
        // request carries the field as it stands after redo, not necessarily the object given to
        // setField.
        return createBagRequest(RequestID.addResultFieldRequest,
            new Object[] {"Index", new Integer(resultIndex), "Field", dataDefController.getResultFieldController().getFieldAt(resultIndex)});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.removeResultFieldRequest, new Object[] {"Index", new Integer(resultIndex)});
    }

    public void redo() throws ReportSDKException
    {
        // The adding event carries the requested index because the final slot is only known once
        // prepareAndAdd returns; the events that follow carry resultIndex.
        dataDefController.dispatchEvent(ActionPhase.adding, new DataDefEvent(dataDefController, ChangeKind.RESULT_FIELD, index, -1, item));
        resultIndex = dataDefController.getResultFieldController().prepareAndAdd(index, (IField)item);
        setDone(true);
        dataDefController.dispatchEvent(ActionPhase.added, new DataDefEvent(dataDefController, ChangeKind.RESULT_FIELD, resultIndex, -1, item));
    }

    public void undo() throws ReportSDKException
    {
        dataDefController.dispatchEvent(ActionPhase.removing, new DataDefEvent(dataDefController, ChangeKind.RESULT_FIELD, resultIndex, -1, item));
        dataDefController.getResultFieldController().detachField(resultIndex);
        setDone(false);
        dataDefController.dispatchEvent(ActionPhase.removed, new DataDefEvent(dataDefController, ChangeKind.RESULT_FIELD, resultIndex, -1, item));
    }
}
