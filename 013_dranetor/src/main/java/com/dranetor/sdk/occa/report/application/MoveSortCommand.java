/*
 * Moves a sort through the sort controller, keeps the index the sort ended at, and fires a moved
 * event of the sort kind after each direction.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Moves a sort within the sort list; undo moves it back.
 */
class MoveSortCommand extends MoveFieldCommand
{
    MoveSortCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        // resultIndex is set by redo, so this request carries the real target only once redo has
        // run; before that it is -1.
        return createBagRequest(RequestID.moveSortRequest, new Object[] {"From", new Integer(fromIndex), "To", new Integer(resultIndex)});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.moveSortRequest, new Object[] {"From", new Integer(resultIndex), "To", new Integer(fromIndex)});
    }

    public void redo() throws ReportSDKException
    {
        resultIndex = dataDefController.getSortController().relocateSort(fromIndex, toIndex);
        setDone(true);
        dataDefController.dispatchEvent(ActionPhase.moved, new DataDefEvent(dataDefController, ChangeKind.sort, fromIndex, resultIndex, null));
    }

    public void undo() throws ReportSDKException
    {
        dataDefController.getSortController().relocateSort(resultIndex, fromIndex);
        setDone(false);
        // The event's two indices are swapped against redo's, reporting the move back from
        // resultIndex to fromIndex.
        dataDefController.dispatchEvent(ActionPhase.moved, new DataDefEvent(dataDefController, ChangeKind.sort, resultIndex, fromIndex, null));
    }
}
