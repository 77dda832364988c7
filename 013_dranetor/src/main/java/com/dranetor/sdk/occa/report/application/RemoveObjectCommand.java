/*
 * Removes a report object through the ReportCommand insert/delete scheme. Redo deletes the object
 * that the property bag describes and undo inserts it again. Each step tells the report
 * definition's listeners, passing the bag's InsDelGeneric_Object.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Takes a report object out of its section; undo puts it back at its position.
 */
class RemoveObjectCommand extends ReportCommand
{
    RemoveObjectCommand()
    {
    }

    boolean isInsert()
    {
        // False makes redo call delete and send the remove request, while undo calls insert and
        // sends the add request.
        return false;
    }

    RequestID getInsertRequestID()
    {
        return RequestID.addReportObjectRequest;
    }

    RequestID getDeleteRequestID()
    {
        return RequestID.removeReportObjectRequest;
    }

    void insert() throws ReportSDKException
    {
        reportDefController.getReportObjectController().insertObjectFromBag(properties);
        reportDefController.fireEvent(ActionPhase.added, new ReportDefEvent(reportDefController, ReportDefEventKind.reportObject, properties.get("InsDelGeneric_Object")));
    }

    void delete() throws ReportSDKException
    {
        reportDefController.getReportObjectController().removeObjectFromBag(properties);
        reportDefController.fireEvent(ActionPhase.removed, new ReportDefEvent(reportDefController, ReportDefEventKind.reportObject, properties.get("InsDelGeneric_Object")));
    }
}
