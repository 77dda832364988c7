package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Points a table of the report at another table: the new table's content is copied onto the
 * report's table, which keeps its alias (fields and links name it). The cached connections are
 * dropped. Undo copies the old content back.
 */
class SetTableLocationCommand extends DatabaseCommand
{
    private ITable table = null;
    private ITable newTable = null;
    private ITable oldTable = null;

    SetTableLocationCommand()
    {
    }

    void setOldAndNewTable(ITable table, ITable newTable)
    {
        this.table = table;
        this.newTable = newTable;
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.setTableLocation, new Object[] {"OldTable", oldTable, "NewTable", newTable});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.setTableLocation, new Object[] {"OldTable", newTable, "NewTable", oldTable});
    }

    private void copyOnto(ITable source) throws ReportSDKException
    {
        int tableIndex = databaseController.getDatabase().getTables().findIndexOf(table);
        String alias = table.getAlias();
        fire(ActionPhase.changing, ControllerEventTarget.table, tableIndex, table);
        ((IClone)source).copyTo(table, true);
        table.setAlias(alias);
        databaseController.clearConnectionCache();
        fire(ActionPhase.changed, ControllerEventTarget.table, tableIndex, table);
    }

    public void redo() throws ReportSDKException
    {
        oldTable = (ITable)((IClone)table).clone(true);
        copyOnto(newTable);
        setDone(true);
    }

    public void undo() throws ReportSDKException
    {
        copyOnto(oldTable);
        setDone(false);
    }
}
