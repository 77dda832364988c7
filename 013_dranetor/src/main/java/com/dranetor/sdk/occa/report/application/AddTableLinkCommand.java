/*
 * Inserts a table link into the database controller and removes it again on undo. Each step fires
 * a before event and an after event with the tableLink target. The adding event gets the requested
 * index, and every later step uses resultIndex, the slot insertTableLink returned.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.ITableLink;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Adds a table link (a clone of it) to the database; undo takes it out again.
 */
class AddTableLinkCommand extends DatabaseCommand
{
    private ITableLink tableLink = null;
    /**
     * Stays -1 until redo has run, so undo and either request depend on a prior redo for a real
     * slot.
     */
    private int resultIndex = -1;

    AddTableLinkCommand()
    {
    }

    void setTableLink(int index, ITableLink tableLink)
    {
        this.index = index;
        this.tableLink = tableLink;
    }

    BaseRequest createRedoRequest()
    {
        // Carries the link passed to setTableLink, not the one read back at resultIndex, so it
        // reflects what the caller supplied.
        return createBagRequest(RequestID.addTableLinkRequest, new Object[] {"Index", new Integer(resultIndex), "TableLink", tableLink});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.removeTableLinkRequest, new Object[] {"Index", new Integer(resultIndex)});
    }

    public void redo() throws ReportSDKException
    {
        fire(ActionPhase.adding, ControllerEventTarget.tableLink, index, tableLink);
        resultIndex = databaseController.insertTableLink(index, tableLink);
        setDone(true);
        // The added event carries the link read back from the controller at resultIndex, which may
        // be a different object from the one passed in.
        fire(ActionPhase.added, ControllerEventTarget.tableLink, resultIndex, databaseController.getTableLinkAt(resultIndex));
    }

    public void undo() throws ReportSDKException
    {
        // Read before removal so that both the removing event and the removed event can still
        // carry it.
        ITableLink added = databaseController.getTableLinkAt(resultIndex);
        fire(ActionPhase.removing, ControllerEventTarget.tableLink, resultIndex, added);
        databaseController.removeTableLinkAt(resultIndex);
        setDone(false);
        fire(ActionPhase.removed, ControllerEventTarget.tableLink, resultIndex, added);
    }
}
