/*
 * Supplies the two request IDs and the local steps for adding a field object. isInsert answers
 * true, insert restores the object and delete takes the field out of the bag, each through the
 * report object controller.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Adds a field object to its section together with its result field; undo takes both out.
 */
class AddFieldObjectCommand extends ReportCommand
{
    AddFieldObjectCommand()
    {
    }

    boolean isInsert()
    {
        return true;
    }

    RequestID getInsertRequestID()
    {
        return RequestID.addFieldObjectRequest;
    }

    RequestID getDeleteRequestID()
    {
        return RequestID.removeFieldObjectRequest;
    }

    /**
     * Insert and delete read the same properties bag, so that bag must hold the object's data
     * before either step runs.
     */
    void insert() throws ReportSDKException
    {
        reportDefController.getReportObjectController().restoreFieldObject(properties);
    }

    void delete() throws ReportSDKException
    {
        reportDefController.getReportObjectController().removeFieldFromBag(properties);
    }
}
