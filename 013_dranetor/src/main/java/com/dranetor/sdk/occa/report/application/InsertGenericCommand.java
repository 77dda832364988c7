/*
 * Shares its add and remove section requests and both steps with DeleteGenericCommand, but
 * isInsert returns true here. Insert and delete both hand the same properties object to the report
 * section controller, one applying the section and the other removing it.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Inserts a section into an area at a position; undo takes it out.
 */
class InsertGenericCommand extends ReportCommand
{
    InsertGenericCommand()
    {
    }

    boolean isInsert()
    {
        return true;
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
