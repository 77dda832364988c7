package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKSummaryFieldException;

/**
 * The SummaryFieldController class is used to add, change and remove the summaries of a report.
 * A summary is a result field: it is added and removed through the result field controller, which
 * also adds the group it is taken over when the report lacks it. The index that findFieldUse
 * gives is a result field index; the one that remove takes is an index in the summary fields of
 * the data definition.
 */
public class SummaryFieldController
{
    private DataDefController dataDefController = null;

    SummaryFieldController(DataDefController dataDefController)
    {
        this.dataDefController = dataDefController;
    }

    private static boolean sameField(IField field, IField other)
    {
        return other != null && field.getFormulaForm().compareTo(other.getFormulaForm()) == 0;
    }

    /**
     * Summaries and parameters cannot be summarized; any other field can.
     */
    public boolean canSummarizeOn(IField field)
    {
        if (field == null)
        {
            throw new NullPointerException();
        }
        return !(field instanceof ISummaryField) && !(field instanceof IParameterField);
    }

    /**
     * The summarized field must be set and summarizable; with groupMustExist, the group the summary
     * is taken over (if any) must also be a group of the report.
     */
    void checkSummaryField(ISummaryField summaryField, boolean groupMustExist) throws ReportSDKException
    {
        if (summaryField == null)
        {
            throw new NullPointerException();
        }
        IField summarized = summaryField.getSummarizedField();
        if (summarized == null || !canSummarizeOn(summarized))
        {
            ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213310,
                SDKResourceManager.getString("Error_InvalidSummaryFieldSummarizedField", this.dataDefController.getLocale()));
        }
        IGroup group = summaryField.getGroup();
        if (groupMustExist && group != null
            && this.dataDefController.getGroupController().findFieldUse(0, group.getConditionField()) < 0)
        {
            ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213310,
                SDKResourceManager.getString("Error_InvalidSummaryFieldSummarizedField", this.dataDefController.getLocale()));
        }
    }

    /**
     * Adds the summary as a result field at index (-1 appends it) and returns its index.
     */
    public int add(int index, ISummaryField summaryField) throws ReportSDKException
    {
        return this.dataDefController.getResultFieldController().add(index, summaryField);
    }

    /**
     * Removes the summary at index in the summary fields of the data definition.
     */
    public void remove(int index) throws ReportSDKException
    {
        IField summary = this.dataDefController.getDataDefinition().getSummaryFields().getField(index);
        this.dataDefController.getResultFieldController().remove(summary);
    }

    /**
     * Replaces a summary by another at the same result field position.
     */
    public void modifySummaryField(ISummaryField oldSummaryField, ISummaryField newSummaryField) throws ReportSDKException
    {
        if (oldSummaryField == null || newSummaryField == null)
        {
            throw new NullPointerException();
        }
        checkSummaryField(newSummaryField, false);
        ResultFieldController resultFieldController = this.dataDefController.getResultFieldController();
        int position = resultFieldController.requireIndex(oldSummaryField);
        resultFieldController.remove(oldSummaryField);
        resultFieldController.add(position, newSummaryField);
    }

    /**
     * The index of the first result field from startIndex that is a summary of the field, or over
     * a group on the field; -1 when there is none (also for a null field).
     */
    public int findFieldUse(int startIndex, IField field)
    {
        if (field == null)
        {
            return -1;
        }
        Fields resultFields = this.dataDefController.getDataDefinition().getResultFields();
        for (int i = startIndex; i < resultFields.size(); i++)
        {
            IField resultField = resultFields.getField(i);
            if (resultField instanceof ISummaryField)
            {
                ISummaryField summary = (ISummaryField) resultField;
                IGroup group = summary.getGroup();
                if (sameField(field, summary.getSummarizedField())
                    || (group != null && sameField(field, group.getConditionField())))
                {
                    return i;
                }
            }
        }
        return -1;
    }
}
