package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Copies a changed report object onto the object of the name in ModifyGeneric_OldName. With the
 * refresh flag (field objects changed) the server is asked to refresh the data as well.
 */
class ModifyObjectCommand extends ModifyCommand
{
    ModifyObjectCommand()
    {
    }

    RequestID getRequestID()
    {
        return RequestID.modifyReportObjectRequest;
    }

    PropertyBag createRequestBag(PropertyBag bag)
    {
        PropertyBag requestBag = super.createRequestBag(bag);
        requestBag.put("Refresh", Boolean.valueOf(refresh));
        return requestBag;
    }

    void apply(PropertyBag bag) throws ReportSDKException
    {
        reportDefController.getReportObjectController().restoreModifiedObject(bag);
        reportDefController.fireEvent(ActionPhase.changed, new ReportDefEvent(reportDefController, ReportDefEventKind.reportObject,
            reportDefController.findObjectByName((String)bag.get("ModifyGeneric_OldName"))));
    }
}
