/*
 * Routes the property bags of a ModifyCommand to the report area controller, so redo and undo both
 * apply their bag there and send an area properties request with it.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Sets properties of an area (ModifyGeneric_HostName names it).
 */
class ModifyPropertiesCommand extends ModifyCommand
{
    ModifyPropertiesCommand()
    {
    }

    RequestID getRequestID()
    {
        return RequestID.modifyAreaPropertiesRequest;
    }

    void apply(PropertyBag bag) throws ReportSDKException
    {
        reportDefController.getReportAreaController().modifyAreaProperties(bag);
    }
}
