/*
 * Shares its add and remove section requests and both steps with InsertGenericCommand; only
 * isInsert differs, returning false here. Each step hands the same properties object to the report
 * section controller, so putting the section back depends on what those properties hold.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Takes a section out of its area; undo puts it back at its position.
 */
class DeleteGenericCommand extends ReportCommand
{
    DeleteGenericCommand()
    {
    }

    boolean isInsert()
    {
        return false;
    }

    RequestID getInsertRequestID()
    {
        return RequestID.addSectionRequest;
    }

    RequestID getDeleteRequestID()
    {
        return RequestID.removeSectionRequest;
    }

    void insert() throws ReportSDKException
    {
        reportDefController.getReportSectionController().applyInsertSection(properties);
    }

    void delete() throws ReportSDKException
    {
        reportDefController.getReportSectionController().removeSectionFromBag(properties);
    }
}
