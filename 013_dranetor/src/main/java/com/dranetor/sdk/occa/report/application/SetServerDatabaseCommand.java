package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Points a table at another server and database (a new connection); the cached connections are
 * dropped so that they are read again. Undo gives back the old connection.
 */
class SetServerDatabaseCommand extends UpdateTableConnectionCommand
{
    SetServerDatabaseCommand()
    {
    }

    void setTableAndConnection(ITable table, IConnectionInfo connection)
    {
        setTableConnection(table, connection);
    }

    RequestID getRequestID()
    {
        return RequestID.setServerDatabaseRequest;
    }

    void setConnection(IConnectionInfo connection) throws ReportSDKException
    {
        super.setConnection(connection);
        databaseController.clearConnectionCache();
    }
}
