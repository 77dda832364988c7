/*
 * Removes a table link from the database by index and restores it on undo. Redo saves the link,
 * fires removing, removes the link, marks the command done and fires removed. Undo fires adding,
 * inserts the saved link, marks the command undone and fires added with the link read back at that
 * index.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.ITableLink;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Removes the table link at an index; undo puts it back there.
 */
class RemoveTableLinkCommand extends DatabaseCommand
{
    /**
     * Set by redo before the removal and null until then, so undo and createUndoRequest depend on
     * redo having run first.
     */
    private ITableLink tableLink = null;

    RemoveTableLinkCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.removeTableLinkRequest, new Object[] {"Index", new Integer(index)});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.addTableLinkRequest, new Object[] {"Index", new Integer(index), "TableLink", tableLink});
    }

    public void redo() throws ReportSDKException
    {
        tableLink = databaseController.getTableLinkAt(index);
        fire(ActionPhase.removing, ControllerEventTarget.tableLink, index, tableLink);
        databaseController.removeTableLinkAt(index);
        setDone(true);
        fire(ActionPhase.removed, ControllerEventTarget.tableLink, index, tableLink);
    }

    public void undo() throws ReportSDKException
    {
        fire(ActionPhase.adding, ControllerEventTarget.tableLink, index, tableLink);
        databaseController.insertTableLink(index, tableLink);
        setDone(false);
        fire(ActionPhase.added, ControllerEventTarget.tableLink, index, databaseController.getTableLinkAt(index));
    }
}
