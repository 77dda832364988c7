/*
 * Inserts a table into the database controller and removes it on undo, with each step wrapped in a
 * before event and an after event. The requested index only goes into the adding event.
 * resultIndex, the slot insertTable returned, is used for everything after that, including both
 * server requests.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Adds a table (a clone of it) to the database; undo takes it out again.
 */
class AddTableCommand extends DatabaseCommand
{
    private ITable table = null;
    /**
     * Stays -1 until the first redo, so a request built before then carries index -1.
     */
    private int resultIndex = -1;

    AddTableCommand()
    {
    }

    void setTable(int index, ITable table)
    {
        this.index = index;
        this.table = table;
    }

    BaseRequest createRedoRequest()
    {
        // Sends the table given to setTable, while the added event carries the one read back at
        // resultIndex.
        return createBagRequest(RequestID.addTableRequest, new Object[] {"Index", new Integer(resultIndex), "Table", table});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.removeTableRequest, new Object[] {"Index", new Integer(resultIndex)});
    }

    public void redo() throws ReportSDKException
    {
        fire(ActionPhase.adding, ControllerEventTarget.table, index, table);
        resultIndex = databaseController.insertTable(index, table);
        setDone(true);
        fire(ActionPhase.added, ControllerEventTarget.table, resultIndex, databaseController.getTableAt(resultIndex));
    }

    public void undo() throws ReportSDKException
    {
        // Fetched before removal so that the removing and removed events both carry the table that
        // left the list.
        ITable added = databaseController.getTableAt(resultIndex);
        fire(ActionPhase.removing, ControllerEventTarget.table, resultIndex, added);
        databaseController.removeTableAt(resultIndex);
        setDone(false);
        fire(ActionPhase.removed, ControllerEventTarget.table, resultIndex, added);
    }
}
