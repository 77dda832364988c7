/*
 * Removes the sort at an index from the data definition. Redo saves the sort, removes it directly
 * and tells listeners it was removed. Undo inserts the saved sort at that index and tells them it
 * was added.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Removes the sort at an index; undo puts it back there.
 */
class RemoveSortCommand extends ParameterCursor
{
    RemoveSortCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.removeSortRequest, new Object[] {"Index", new Integer(index)});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.addSortRequest, new Object[] {"Index", new Integer(index), "Sort", item});
    }

    public void redo() throws ReportSDKException
    {
        SortController sortController = dataDefController.getSortController();
        // The sort is saved before the removal because both undo and the add request built by
        // createUndoRequest carry this sort.
        item = sortController.getSortAt(index);
        sortController.removeSortDirect(index);
        resultIndex = index;
        setDone(true);
        dataDefController.dispatchEvent(ActionPhase.removed, new DataDefEvent(dataDefController, ChangeKind.sort, index, -1, item));
    }

    public void undo() throws ReportSDKException
    {
        // The sort is reinserted at the index redo removed it from, which puts it back in its old
        // place in the list.
        dataDefController.getSortController().insertSortAt(index, (ISort)item);
        setDone(false);
        dataDefController.dispatchEvent(ActionPhase.added, new DataDefEvent(dataDefController, ChangeKind.sort, index, -1, item));
    }
}
