/*
 * Routes the property bags of a ModifyCommand to the report section controller, and marks the
 * requests sent for redo and undo as section modifications.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Sets properties of a section (ModifyGeneric_HostName names it).
 */
class ModifyGenericCommand extends ModifyCommand
{
    ModifyGenericCommand()
    {
    }

    RequestID getRequestID()
    {
        return RequestID.modifySectionRequest;
    }

    void apply(PropertyBag bag) throws ReportSDKException
    {
        reportDefController.getReportSectionController().applyModifiedProperties(bag);
    }
}
