/*
 * Replaces the table link at an index with a new link as an undoable command, after
 * setNewTableLink has set the index and the link. Redo clones the stored link into oldTableLink
 * before databaseController.updateTableLink writes the new one, and undo writes that clone back.
 * Each step fires changing and changed tableLink events with the link object read before the
 * update, and the done flag is set between the two events.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.ITableLink;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Copies a new link onto the table link at an index; undo copies the old one back.
 */
class UpdateTableLinkCommand extends DatabaseCommand
{
    private ITableLink newTableLink = null;
    private ITableLink oldTableLink = null;

    UpdateTableLinkCommand()
    {
    }

    void setNewTableLink(int index, ITableLink tableLink)
    {
        this.index = index;
        this.newTableLink = tableLink;
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.modifyTableLinkRequest, new Object[] {"Index", new Integer(index), "TableLink", newTableLink});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.modifyTableLinkRequest, new Object[] {"Index", new Integer(index), "TableLink", oldTableLink});
    }

    public void redo() throws ReportSDKException
    {
        ITableLink stored = databaseController.getTableLinkAt(index);
        // The clone is taken on each redo, so undo restores the link as it stood just before the
        // latest redo.
        oldTableLink = (ITableLink)((IClone)stored).clone(true);
        fire(ActionPhase.changing, ControllerEventTarget.tableLink, index, stored);
        databaseController.updateTableLink(index, newTableLink);
        setDone(true);
        fire(ActionPhase.changed, ControllerEventTarget.tableLink, index, stored);
    }

    public void undo() throws ReportSDKException
    {
        ITableLink stored = databaseController.getTableLinkAt(index);
        fire(ActionPhase.changing, ControllerEventTarget.tableLink, index, stored);
        databaseController.updateTableLink(index, oldTableLink);
        setDone(false);
        fire(ActionPhase.changed, ControllerEventTarget.tableLink, index, stored);
    }
}
