/*
 * Removes a table from the database by index and restores it on undo, keeping the removed table in
 * a field. Each step fires an event before the change and one after it. Undo's added event carries
 * the table read back from the controller at that index.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Removes the table at an index from the database; undo puts it back there.
 */
class RemoveTableCommand extends DatabaseCommand
{
    /**
     * Holds the table taken out by the last redo, for use by undo and the add request; it stays
     * null until redo runs.
     */
    private ITable table = null;

    RemoveTableCommand()
    {
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.removeTableRequest, new Object[] {"Index", new Integer(index)});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.addTableRequest, new Object[] {"Index", new Integer(index), "Table", table});
    }

    public void redo() throws ReportSDKException
    {
        table = databaseController.getTableAt(index);
        fire(ActionPhase.removing, ControllerEventTarget.table, index, table);
        databaseController.removeTableAt(index);
        setDone(true);
        fire(ActionPhase.removed, ControllerEventTarget.table, index, table);
    }

    public void undo() throws ReportSDKException
    {
        fire(ActionPhase.adding, ControllerEventTarget.table, index, table);
        databaseController.insertTable(index, table);
        setDone(false);
        fire(ActionPhase.added, ControllerEventTarget.table, index, databaseController.getTableAt(index));
    }
}
