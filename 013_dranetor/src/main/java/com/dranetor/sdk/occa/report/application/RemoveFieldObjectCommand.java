package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Takes a field object out of its section together with its result field; undo puts both back.
 */
class RemoveFieldObjectCommand extends ReportCommand
{
    RemoveFieldObjectCommand()
    {
    }

    boolean isInsert()
    {
        return false;
    }

    RequestID getInsertRequestID()
    {
        return RequestID.addFieldObjectRequest;
    }

    RequestID getDeleteRequestID()
    {
        return RequestID.removeFieldObjectRequest;
    }

    void insert() throws ReportSDKException
    {
        reportDefController.getReportObjectController().restoreFieldObject(properties);
    }

    void delete() throws ReportSDKException
    {
        reportDefController.getReportObjectController().removeFieldFromBag(properties);
    }
}
