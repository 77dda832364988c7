/*
 * Changes the connection info of one table and back as an undoable command. setTableConnection
 * must be called first to set the table and newConnection. Redo clones the table's current
 * connection into oldConnection before it applies newConnection, so undo can put the old one back.
 * Both paths go through setConnection, which fires changing and changed table events around the
 * change. The redo and undo requests name the table by its alias and carry the connection to
 * apply.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Gives a table a new connection (a clone of it); undo gives back the old one.
 */
class UpdateTableConnectionCommand extends DatabaseCommand
{
    ITable table = null;
    IConnectionInfo newConnection = null;
    IConnectionInfo oldConnection = null;

    UpdateTableConnectionCommand()
    {
    }

    void setTableConnection(ITable table, IConnectionInfo connection)
    {
        this.table = table;
        this.newConnection = connection;
    }

    RequestID getRequestID()
    {
        return RequestID.modifyTableConnectionRequest;
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(getRequestID(), new Object[] {"TableAlias", table.getAlias(), "ConnectionInfo", newConnection});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(getRequestID(), new Object[] {"TableAlias", table.getAlias(), "ConnectionInfo", oldConnection});
    }

    void setConnection(IConnectionInfo connection) throws ReportSDKException
    {
        int tableIndex = databaseController.getDatabase().getTables().findIndexOf(table);
        fire(ActionPhase.changing, ControllerEventTarget.table, tableIndex, table);
        // A null connection is set as null. Otherwise the table gets a clone, so later changes to
        // the table's connection do not reach the object this command applies again on redo.
        table.setConnectionInfo((connection != null) ? (IConnectionInfo)((IClone)connection).clone(true) : null);
        fire(ActionPhase.changed, ControllerEventTarget.table, tableIndex, table);
    }

    public void redo() throws ReportSDKException
    {
        IConnectionInfo current = table.getConnectionInfo();
        // oldConnection is taken again on each redo, before the change, so undo returns the
        // connection the table held at that moment; a null connection stays null.
        oldConnection = (current != null) ? (IConnectionInfo)((IClone)current).clone(true) : null;
        setConnection(newConnection);
        setDone(true);
    }

    public void undo() throws ReportSDKException
    {
        setConnection(oldConnection);
        setDone(false);
    }
}
