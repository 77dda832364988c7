/*
 * Inserts a sort into the data definition's sort list at a requested index and removes it on undo.
 * resultIndex holds the slot the sort controller actually used, and the removal and both server
 * requests go to that slot. Only after-events are dispatched: added on redo and removed on undo.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Inserts a sort into the data definition; undo removes it again.
 */
class AddSortCommand extends ParameterCursor
{
    AddSortCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        // The sort is read back from the controller at resultIndex, so redo must have run before
        // this request is built.
        return createBagRequest(RequestID.addSortRequest,
            new Object[] {"Index", new Integer(resultIndex), "Sort", dataDefController.getSortController().getSortAt(resultIndex)});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.removeSortRequest, new Object[] {"Index", new Integer(resultIndex)});
    }

    public void redo() throws ReportSDKException
    {
        resultIndex = dataDefController.getSortController().insertSortAt(index, (ISort)item);
        setDone(true);
        dataDefController.dispatchEvent(ActionPhase.added, new DataDefEvent(dataDefController, ChangeKind.sort, resultIndex, -1, item));
    }

    public void undo() throws ReportSDKException
    {
        // Removes by resultIndex, not by the requested index, because insertSortAt may have placed
        // the sort elsewhere.
        dataDefController.getSortController().removeSortDirect(resultIndex);
        setDone(false);
        dataDefController.dispatchEvent(ActionPhase.removed, new DataDefEvent(dataDefController, ChangeKind.sort, resultIndex, -1, item));
    }
}
