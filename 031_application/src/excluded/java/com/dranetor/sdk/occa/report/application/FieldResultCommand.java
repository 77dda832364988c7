/*
 * Defines a server action command that sends a bare GenericRequest carrying only its request ID,
 * and reads or writes result fields through a controller that must be a DataDefController.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

class FieldResultCommand extends ServerActionBase
{

    /**
     * createGenericRequest sends only requestID; the flags value of 1 is kept on the command.
     */
    FieldResultCommand()
    {
        flags = 1;
        requestID = RequestID.nullServerAction;
    }

    RequestBase createGenericRequest(boolean doRetry)
    {
        GenericRequest request = new GenericRequest();
        request.setID(requestID);
        return request;
    }

    Object getResultField(int resultIndex)
    throws ReportSDKException
    {
        // The instanceof test also rejects a null controller, so either case throws before the
        // cast.
        if(controller == null || !(controller instanceof DataDefController))
            ReportSDKException.throwReportSDKException(-2147215357, "");
        return ((DataDefController)controller).getResultFieldController().getResultFieldAt(resultIndex);
    }
    
    int setFieldValue(int resultIndex, int value)
    throws ReportSDKException {
        if (controller == null || !(controller instanceof DataDefController))
            ReportSDKException.throwReportSDKException(-2147215357, "");
        ((DataDefController) controller).getResultFieldStore().setValue(resultIndex, value);
        // Returns the argument unchanged, not a value read back from the store.
        return value;
    }

}
