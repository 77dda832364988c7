package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Moves a group (with its header and footer areas) from one place to another; each bag holds
 * From and To.
 */
class SwapGroupsCommand extends ModifyCommand
{
    SwapGroupsCommand()
    {
    }

    RequestID getRequestID()
    {
        return RequestID.swapGroupsRequest;
    }

    void apply(PropertyBag bag) throws ReportSDKException
    {
        reportDefController.swapGroups(bag);
    }
}
