/*
 * Replaces the sort at an index with a new one and can restore the old one. Redo keeps a deep
 * clone of the current sort and then updates the slot with the new sort; undo updates the slot
 * with that clone. Both fire a changed event with the sort now in place, and the requests send
 * modifySort with the new or the old sort.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Copies a new sort onto the sort at an index; undo copies the old one back.
 */
class ReplaceSortCommand extends SortReplaceCommand
{
    ReplaceSortCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.modifySortRequest, new Object[] {"Index", new Integer(index), "Sort", newItem});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.modifySortRequest, new Object[] {"Index", new Integer(index), "Sort", oldItem});
    }

    public void redo() throws ReportSDKException
    {
        SortController sortController = dataDefController.getSortController();
        // The deep clone is taken before the update so the old values survive for undo, whatever
        // updateSort does to the stored sort.
        oldItem = ((IClone)sortController.getSortAt(index)).clone(true);
        sortController.updateSort(index, (ISort)newItem);
        setDone(true);
        dataDefController.dispatchEvent(ActionPhase.changed, new DataDefEvent(dataDefController, ChangeKind.sort, index, -1, newItem));
    }

    public void undo() throws ReportSDKException
    {
        dataDefController.getSortController().updateSort(index, (ISort)oldItem);
        setDone(false);
        dataDefController.dispatchEvent(ActionPhase.changed, new DataDefEvent(dataDefController, ChangeKind.sort, index, -1, oldItem));
    }
}
