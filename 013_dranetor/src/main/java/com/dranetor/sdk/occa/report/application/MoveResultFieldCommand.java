package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Moves a result field within the result field list, with the moving/moved events of the report
 * definition controller; undo moves it back.
 */
class MoveResultFieldCommand extends MoveFieldCommand
{
    MoveResultFieldCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.moveResultFieldRequest, new Object[] {"From", new Integer(fromIndex), "To", new Integer(resultIndex)});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.moveResultFieldRequest, new Object[] {"From", new Integer(resultIndex), "To", new Integer(fromIndex)});
    }

    /**
     * The list keeps its size, so a target past the last place ends at the last place.
     */
    public void redo() throws ReportSDKException
    {
        int last = dataDefController.getDataDefinition().getResultFields().size() - 1;
        resultIndex = (toIndex < 0 || toIndex > last) ? last : toIndex;
        dataDefController.getReportDefController().reorderResultFields(fromIndex, resultIndex);
        setDone(true);
    }

    public void undo() throws ReportSDKException
    {
        dataDefController.getReportDefController().reorderResultFields(resultIndex, fromIndex);
        setDone(false);
    }
}
