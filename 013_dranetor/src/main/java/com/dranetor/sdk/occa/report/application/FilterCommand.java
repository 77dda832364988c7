package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.ModifyFilterRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Base of the commands that change a filter of the data definition (record, group or other). The
 * server is sent the text of the whole filter: the text after the change on redo, the text before
 * it on undo.
 */
abstract class FilterCommand extends BaseOperation
{
    DataDefController dataDefController = null;
    FilterKind area = FilterKind.RECORD;
    IFilter filter = null;
    int index = -1;
    Object item = null;
    int resultIndex = -1;
    private String oldText = null;
    private String newText = null;

    FilterCommand()
    {
    }

    /**
     * The controller must be the data definition controller.
     */
    void setController(ControllerBase controller)
    {
        super.setController(controller);
        this.dataDefController = (DataDefController)controller;
    }

    void setFilter(FilterKind area, IFilter filter)
    {
        this.area = area;
        this.filter = filter;
    }

    FilterController getFilterController()
    {
        return dataDefController.getFilterController(area);
    }

    /**
     * The request ID of the filter kind: record, group, or the other (saved data) filter.
     */
    static RequestID getRequestID(FilterKind area)
    {
        if (area == FilterKind.GROUP)
        {
            return RequestID.modifyGroupFilterRequest;
        }
        if (area == FilterKind.OTHER)
        {
            return RequestID.modifySavedDataFilterRequest;
        }
        return RequestID.modifyRecordFilterRequest;
    }

    private String getFilterText()
    {
        IFilter current = getFilterController().getFilter(area);
        return (current != null) ? current.computeText() : "";
    }

    private BaseRequest createFilterRequest(String text)
    {
        ModifyFilterRequest request = new ModifyFilterRequest();
        request.setID(getRequestID(area));
        request.setFilterText(text);
        request.setAppend(false);
        return request;
    }

    BaseRequest createRedoRequest()
    {
        return createFilterRequest(newText);
    }

    BaseRequest createUndoRequest()
    {
        return createFilterRequest(oldText);
    }

    /**
     * Makes the change on the filter.
     */
    abstract void apply() throws ReportSDKException;

    /**
     * Takes the change back.
     */
    abstract void revert() throws ReportSDKException;

    public void redo() throws ReportSDKException
    {
        oldText = getFilterText();
        apply();
        newText = getFilterText();
        setDone(true);
        dataDefController.dispatchEvent(ActionPhase.changed, new DataDefEvent(dataDefController, ChangeKind.filter, -1, -1, getFilterController().getFilter(area)));
    }

    public void undo() throws ReportSDKException
    {
        revert();
        setDone(false);
        dataDefController.dispatchEvent(ActionPhase.changed, new DataDefEvent(dataDefController, ChangeKind.filter, -1, -1, getFilterController().getFilter(area)));
    }
}
