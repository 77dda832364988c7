package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Base of the commands that insert something into the report definition or delete it (an object,
 * a field object with its result field, a section, a group with its areas), described by one
 * property bag (InsDelGeneric_HostName, InsDelGeneric_Object, InsDelGeneric_Index, ...). The
 * subclass names the controller call that inserts and the one that deletes; the server is sent the
 * bag under the matching request ID.
 */
abstract class ReportCommand extends BaseOperation
{
    ReportDefController reportDefController = null;
    PropertyBag properties = null;
    boolean forceRemove = false;

    ReportCommand()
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

    void setProperties(PropertyBag properties)
    {
        this.properties = properties;
    }

    void setParameters(PropertyBag parameters)
    {
        setProperties(parameters);
    }

    void setPropertyData(PropertyBag propertyData)
    {
        setProperties(propertyData);
    }

    /**
     * A removal that comes from removing a result field; the server is told so.
     */
    void setForceRemove(boolean forceRemove)
    {
        this.forceRemove = forceRemove;
    }

    /**
     * True for the commands whose redo inserts, false for those whose redo deletes.
     */
    abstract boolean isInsert();

    abstract RequestID getInsertRequestID();

    abstract RequestID getDeleteRequestID();

    abstract void insert() throws ReportSDKException;

    abstract void delete() throws ReportSDKException;

    private BaseRequest createRequest(boolean insert)
    {
        PropertyBag bag = (PropertyBag)properties.clone(true);
        if (forceRemove)
        {
            bag.put("ForceRemove", Boolean.TRUE);
        }
        return new GenericRequest(insert ? getInsertRequestID() : getDeleteRequestID(), bag);
    }

    BaseRequest createRedoRequest()
    {
        return createRequest(isInsert());
    }

    BaseRequest createUndoRequest()
    {
        return createRequest(!isInsert());
    }

    public void redo() throws ReportSDKException
    {
        if (isInsert())
        {
            insert();
        }
        else
        {
            delete();
        }
        setDone(true);
    }

    public void undo() throws ReportSDKException
    {
        if (isInsert())
        {
            delete();
        }
        else
        {
            insert();
        }
        setDone(false);
    }
}
