package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.ArrayList;

/**
 * Replaces a connection by another wherever the report uses it (the server does it in the
 * subreports too): every table whose connection matches the old one takes a clone of the new one,
 * and the cached connections are dropped. Without an old connection only the caches are dropped.
 * Undo gives those tables their connections back.
 */
class ReplaceConnectionInfoCommand extends DatabaseCommand
{
    private IConnectionInfo oldConnection = null;
    private IConnectionInfo newConnection = null;
    private ArrayList changedTables = new ArrayList();
    private ArrayList oldConnections = new ArrayList();

    ReplaceConnectionInfoCommand()
    {
    }

    void setConnectionInfos(IConnectionInfo oldConnection, IConnectionInfo newConnection)
    {
        this.oldConnection = oldConnection;
        this.newConnection = newConnection;
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.replaceConnectionInfoRequest, new Object[] {"OldConnectionInfo", oldConnection, "NewConnectionInfo", newConnection});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.replaceConnectionInfoRequest, new Object[] {"OldConnectionInfo", newConnection, "NewConnectionInfo", oldConnection});
    }

    public void redo() throws ReportSDKException
    {
        changedTables.clear();
        oldConnections.clear();
        if (oldConnection != null && newConnection != null)
        {
            Tables tables = databaseController.getDatabase().getTables();
            for (int i = 0; i < tables.size(); i++)
            {
                ITable table = tables.getTable(i);
                IConnectionInfo current = table.getConnectionInfo();
                if (current != null && current.isMatch(oldConnection, true))
                {
                    changedTables.add(table);
                    oldConnections.add(current);
                    table.setConnectionInfo((IConnectionInfo)((IClone)newConnection).clone(true));
                }
            }
        }
        databaseController.clearConnectionCache();
        setDone(true);
    }

    public void undo() throws ReportSDKException
    {
        for (int i = 0; i < changedTables.size(); i++)
        {
            ((ITable)changedTables.get(i)).setConnectionInfo((IConnectionInfo)oldConnections.get(i));
        }
        databaseController.clearConnectionCache();
        setDone(false);
    }
}
