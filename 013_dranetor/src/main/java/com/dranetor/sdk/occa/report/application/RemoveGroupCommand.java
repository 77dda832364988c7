package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Takes a group out of the data definition with its header and footer areas; undo puts them back.
 */
class RemoveGroupCommand extends ReportCommand
{
    RemoveGroupCommand()
    {
    }

    boolean isInsert()
    {
        return false;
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
