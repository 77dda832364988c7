package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Inserts a group into the data definition with its header and footer areas; undo takes them out.
 */
class InsertGroupCommand extends ReportCommand
{
    InsertGroupCommand()
    {
    }

    boolean isInsert()
    {
        return true;
    }

    RequestID getInsertRequestID()
    {
        return RequestID.insertGroupRequest;
    }

    RequestID getDeleteRequestID()
    {
        return RequestID.removeGroupRequest;
    }

    void insert() throws ReportSDKException
    {
        reportDefController.insertGroupAreas(properties);
    }

    void delete() throws ReportSDKException
    {
        reportDefController.undoInsertGroup(properties);
    }
}
