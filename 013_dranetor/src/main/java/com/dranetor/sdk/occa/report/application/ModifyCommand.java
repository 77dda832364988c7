package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Base of the commands that change something in the report definition, described by two property
 * bags: the one that redo applies and the one that undo applies (ModifyGeneric_HostName or
 * ModifyGeneric_OldName name what changes, the other entries the values). The server is sent the
 * bag being applied.
 */
abstract class ModifyCommand extends BaseOperation
{
    ReportDefController reportDefController = null;
    PropertyBag redoBag = null;
    PropertyBag undoBag = null;
    boolean refresh = false;

    ModifyCommand()
    {
    }

    /**
     * The controller must be the report definition controller.
     */
    void setController(ControllerBase controller)
    {
        super.setController(controller);
        this.reportDefController = (ReportDefController)controller;
    }

    void setReportDefController(ReportDefController reportDefController)
    {
        setController(reportDefController);
    }

    /**
     * The bag redo applies, then the bag undo applies.
     */
    void setProperties(PropertyBag redoBag, PropertyBag undoBag)
    {
        this.redoBag = redoBag;
        this.undoBag = undoBag;
    }

    void setModifyBags(PropertyBag redoBag, PropertyBag undoBag)
    {
        setProperties(redoBag, undoBag);
    }

    void setPropertyBags(PropertyBag redoBag, PropertyBag undoBag)
    {
        setProperties(redoBag, undoBag);
    }

    /**
     * The change touches field objects: the server refreshes the data with it.
     */
    void setRefreshFlag(boolean refresh)
    {
        this.refresh = refresh;
    }

    abstract RequestID getRequestID();

    /**
     * Applies one of the two bags to the report definition.
     */
    abstract void apply(PropertyBag bag) throws ReportSDKException;

    /**
     * The bag as the server is sent it; the subclass may add its flags.
     */
    PropertyBag createRequestBag(PropertyBag bag)
    {
        return (PropertyBag)bag.clone(true);
    }

    BaseRequest createRedoRequest()
    {
        return new GenericRequest(getRequestID(), createRequestBag(redoBag));
    }

    BaseRequest createUndoRequest()
    {
        return new GenericRequest(getRequestID(), createRequestBag(undoBag));
    }

    public void redo() throws ReportSDKException
    {
        apply(redoBag);
        setDone(true);
    }

    public void undo() throws ReportSDKException
    {
        apply(undoBag);
        setDone(false);
    }
}
