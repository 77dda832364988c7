package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKFormulaFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKGroupException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKResultFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKSummaryFieldException;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Manages the result field list of the data definition owned by the DataDefController. Public
 * methods check readiness first. When the report has content, changes are delegated to the
 * ReportDefController; otherwise an action is dispatched.
 */
public class ResultFieldController
{
    ResultFieldController(DataDefController dataDefController)
    {
        this.dataDefController = dataDefController;
        // The locale is read once here and used for every error message. Nothing in this class
        // updates it later.
        this.locale = dataDefController.getLocale();
    }

    /**
     * <p>Adds a result field.</p>
     *
     * <p>Use the {@link #add(int, IField) add} method to add <i>field</i> to the
     * list of result fields at position <i>position</i>.</p>
     *
     * <p><b>Note:</b> specifying a <i>position</i> greater than the index of the last
     * field in the list results in an index that is one past the last field in the
     * list.</p>
     *
     * @param position
     * the index at which the <i>field</i> should be inserted
     *
     * @param field
     * the field that should be inserted into the list.
     *
     * @return
     * the actual insertion position of the field.
     *
     * @exception com.dranetor.sdk.occa.report.lib.ReportSDKException
     * an error returned from the Report Application Server
     */
    public int add(int position, IField field) throws ReportSDKException
    {
        // Adding requires checkReadyToAdd, whereas move and remove use checkReady.
        dataDefController.checkModifiable();
        return addField(position, field);
    }

    /**
     * <p>Adds a field.</p>
     *
     * <p>addField adds <i>field</i> to the list of result fields at position
     * <i>position</i>.</p>
     *
     * <p><b>Note:</b> Specifying a <i>position</i> greater than the index of the last
     * field in the list results in an index that is one past the last field in the
     * list.</p>
     *
     * @parameter position
     * the index at which the <i>field</i> should be inserted
     *
     * @parameter field
     * the field that should be inserted into the list.
     *
     * @return
     * the actual insertion position of the field.
     */
    private int addField(int position, IField field) throws ReportSDKException
    {
        // Duplicates are detected by formula form, compared without case. A field whose formula
        // form differs from an existing one only in case is rejected as already present.
        if (indexOfField(field) >= 0)
        {
            ReportSDKResultFieldException.throwReportSDKResultFieldException(
                -2147213307,
                SDKResourceManager.getString("Error_ResultFieldExists", this.locale));
        }
        // if this is a summary field, it could have a group
        if (field instanceof ISummaryField)
        {
            ISummaryField summaryElement = (ISummaryField) field;
            // The summary is validated before any group is added, so a summary that fails the
            // check leaves the group list unchanged.
            dataDefController.getSummaryFieldController().checkSummaryField(summaryElement, false);
            IGroup group = summaryElement.getGroup();
            if (group != null)
            {
                // find the same group in the controller, and if its not there, add it.
                // this will return the index of the group if it already exists
                IField groupField = group.getConditionField();
                // Groups are matched by their condition field, searching from index 0.
                int groupIndex = dataDefController.getGroupController().findFieldUse(0, groupField);
                if (groupIndex < 0)
                {
                    groupIndex = dataDefController.getGroupController().add(-1, group);
                }
                // now get the group and set it in the summary field
                summaryElement.setGroup(dataDefController.getGroupController().groupAt(groupIndex));
            }
        }

        ReportDefController reportDefController = dataDefController.getReportDefController();
        // With content in the report, the insertion and its resulting position come from the
        // ReportDefController. Only an empty report uses the AddResultFieldAction.
        if (!reportDefController.isReportEmpty())
        {
            return reportDefController.insertField(position, field);
        }
        else
        {
            // add the field command
            AddResultFieldAction command = new AddResultFieldAction();
            command.setDataDefController(dataDefController);
            command.setField(position, field);
            dataDefController.dispatchRequest(command, false);
            // The position is read back from the action rather than returned as requested, since
            // the actual insertion position can differ from the one asked for.
            return command.getPosition();
        }
    }

    /**
     * Resolves fc against the data definition and inserts the result straight into the result
     * field list. It dispatches no action and does no duplicate check. Database, parameter and
     * formula fields are replaced by the matching instance already in the definition. Any other
     * field is deep-cloned, and a summary clone has its group and summarized field rebound to
     * definition instances. Throws if a needed match is missing.
     */
    int prepareAndAdd(int index, IField fc) throws ReportSDKException
    {
        IField field = null;

        if (fc instanceof IDBField)
        {
            // Find member field in Definition that is the same as the IDBField by formula
            // name.
            field = dataDefController.findDataFieldByFormulaForm((IDBField) fc);
            if(field == null)
            {
                // tell the caller
                ReportSDKResultFieldException.throwReportSDKResultFieldException(
                        -2147213310,
                        SDKResourceManager.getString("Error_ResultFieldNotFound", locale));
            }
        }
        else if (fc instanceof IParameterField)
        {
            // Make sure that the parameter field exists
            field = dataDefController.findFieldInDefinition(fc);
            if(field == null)
            {
                // tell the caller
                ReportSDKParameterFieldException.throwReportSDKParameterFieldException(
                        -2147213310,
                        SDKResourceManager.getString("Error_ParameterNotFound", locale));
            }
        }
        else if (fc instanceof IFormulaField)
        {
            // Make sure that the formula field exists
            field = dataDefController.findFieldInDefinition(fc);
            if(field == null)
            {
                // tell the caller
                ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(
                        -2147213310,
                        SDKResourceManager.getString("Error_FormulaFieldNotFound", locale));
            }
        }
        else
        {
            // clone the field
            field = (IField) ((IClone) fc).clone(true);

            if (field instanceof ISummaryField)
            {
                ISummaryField summaryField = (ISummaryField) field;

                IGroup group = summaryField.getGroup();
                if (group != null)
                {
                    // find matching group in definition

                    IGroup defGroup = dataDefController.findMatchingGroup(group);
                    // if no match found, throw exception
                    if(defGroup == null)
                    {
                        ReportSDKGroupException.throwReportSDKGroupException(
                                -2147213308,
                                SDKResourceManager.getString(
                                        "Error_InvalidSummaryFieldGroupNotExists", locale));
                    }

                    // The stored summary refers to the definition's group, not to the one the
                    // caller supplied.
                    summaryField.setGroup(defGroup);
                }

                // the summarized field must be defined
                IField sfield = summaryField.getSummarizedField();

                // Checked before the definition lookup below, which is given sfield.
                if (sfield == null)
                {
                    // throw exception; no summarized field defined
                    ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(
                        -2147213310,
                        SDKResourceManager.getString("Error_SummarizedFieldNotFound", locale));
                }

                // retrieve summarized field in the definition
                IField rfmf = dataDefController.findFieldInDefinition(sfield);

                if(rfmf == null)
                {
                    // not found in definition; throw exception
                    ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(
                            -2147213310,
                            SDKResourceManager.getString("Error_SummarizedFieldNotFound", locale));
                }

                // set the retrieved member field in the summarized field
                summaryField.setSummarizedField(rfmf);
            }
        }
        // The resolved instance is inserted, never fc itself.
        return insertAt(dataDefController.dataDefinition.getResultFields(), index, field);
    }

    /**
     * Out-of-range positions are clamped to an append, and the position actually used is returned.
     * Example: with 3 fields, position -1 or 7 becomes 3, and position 3 also appends.
     */
    int insertAt(Fields fields, int position, IField field)
    {
        int count = fields.size();

        // add at end if position is out of range
        if (position < 0 || position > count)
        {
            position = count;
        }

        fields.add(position, field);
        return position;
    }

    //
    // Throws a reportsdk exception to the user if the field doesn't exist
    //   index  (IN) the index of the field
    //
    private void checkFieldExists(int index) throws ReportSDKException
    {
        IField field = null;
        // A negative index is reported as not found without reading the list.
        if (index > -1)
        {
            field = dataDefController.getDataDefinition().getResultFields().getField(index);
        }

        if (field == null)
        {
            // tell the caller
            ReportSDKResultFieldException.throwReportSDKResultFieldException(
                    -2147213310,
                    SDKResourceManager.getString("Error_ResultFieldNotFound", locale));
        }
    }

    //
    // Locates the field.
    //  field (IN) the field to locate in the list
    //  returns: the index of the field or -1 if the field is not found.
    //
    int indexOfField(IField field)
    {
        // Null is rejected explicitly here instead of failing inside getFormulaForm.
        if (field == null)
            throw new NullPointerException();

        return indexOfFormulaName(field.getFormulaForm());
    }

    //
    // Locates the field.
    //   name   (IN)    the formula form of the field to locate.
    //
    //   returns: the index of the field or -1 if the field is not found.
    //
    int indexOfFormulaName(String name)
    {
        // check for null.
        if(name == null)
        {
            throw new NullPointerException();
        }

        // get result field collection
        Fields fields = dataDefController.dataDefinition.getResultFields();
        IField field;
        int count = fields.size();

        for (int index=0; index<count; index++)
        {
            field = fields.getField(index);
            // check formula name (no case)
            if (field.getFormulaForm().compareToIgnoreCase(name) == 0)
            {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns the Field at the specified position in this list.
     *
     * @param index
     * the index of field to return.
     *
     * @return
     * the result field at the <i>index</i> position in this list.
     */
    IField getResultField(int index)
    {
        return dataDefController.dataDefinition.getResultFields().getField(index);
    }

    /**
     * Looks up the specified field.
     *
     * @parameter field
     * The field instance to look up in the list.
     *
     * @return
     * The index of the field in this list. If the field cannot be found in the
     * list, an exception is thrown.
     *
     * @exception ReportSDKResultFieldException
     * If the field cannot be found in this list, an exception is thrown.
     */
    int requireIndex(IField field) throws ReportSDKException
    {
        int index = indexOfField(field);
        if (index < 0)
        {
            ReportSDKResultFieldException.throwReportSDKResultFieldException(
                -2147213310,
                SDKResourceManager.getString("Error_ResultFieldNotFound", this.locale));
        }
        return index;
    }

    /**
     * Gets the field at the specified index.
     *
     * @parameter index
     * The index of the field to retrieve.
     *
     * @return
     * The Field at <b>index</b> position in the <i>fields</i> collection.
     */
    IField getFieldAt(int index)
    {
        return dataDefController.dataDefinition.getResultFields().get(index);
    }

    //
    // Replaces a field at a specified index.
    //
    void replaceField(int index, IField newField) throws ReportSDKException
    {
        // Check to see if the index is right and the fields exist
        ArrayList fields = dataDefController.dataDefinition.getResultFields();
        // An out-of-range index raises IllegalArgumentException, not a ReportSDKException.
        if(index >= 0 && index < fields.size())
        {
            // grab the field at the index
            IField field  = (IField) fields.get(index);

            // copy the new field in
            if(newField instanceof IField)
            {
                ((IClone) newField).copyTo(field, true);
            }

            // if this is a summary field, make sure the summarized field exists
            if(field instanceof ISummaryField)
            {
                ISummaryField summaryField = (ISummaryField) field;
                // look for the member field
                IField sfield = summaryField.getSummarizedField();

                // retrieve summarized field in the definition
                IField rfmf = dataDefController.findFieldInDefinition(sfield);

                // If this throws, the copy above has already been applied to the stored field.
                if(rfmf == null)
                {
                    // not found in definition; throw exception
                    ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(
                            -2147213310,
                            SDKResourceManager.getString("Error_SummarizedFieldNotFound", locale));
                }

                // set the retrieved member field in the summarized field
                summaryField.setSummarizedField(rfmf);
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Moves a field to a specified position within the result field list.
     *
     * @param fromIndex
     * The index of the field to be moved.
     *
     * @param toIndex
     * The index to which the field is to be moved.
     *
     * @exception com.dranetor.sdk.occa.report.lib.ReportSDKException
     * An error returned from the Report Application Server
     */
    public void move(int fromIndex, int toIndex) throws ReportSDKException
    {
        dataDefController.ensureSessionActive();
        // Only fromIndex is validated here. A move to the same index returns without delegating or
        // dispatching anything.
        checkFieldExists(fromIndex);
        // If it is being moved to the same position, just return
        if (fromIndex == toIndex)
        {
            return;
        }
        ReportDefController reportDefController =
                dataDefController.getReportDefController();
        if (!reportDefController.isReportEmpty())
        {
            reportDefController.moveResultField(fromIndex, toIndex);
        }
        else
        {
            MoveFieldCommand command = new MoveResultFieldCommand();
            command.setDataDefController(dataDefController);
            command.setIndices(fromIndex, toIndex);
            dataDefController.dispatchRequest(command, false);
        }
    }

    /**
     * Moves a field to a specified position within the result field list.
     *
     * @parameter field
     * The field to be moved.
     *
     * @parameter toIndex
     * The index to which the field is to be moved.
     *
     * @exception com.dranetor.sdk.occa.report.lib.ReportSDKException
     * An error returned from the Report Application Server
     */
    public void move(IField field, int toIndex) throws ReportSDKException
    {
        dataDefController.ensureSessionActive();
        // requireIndex throws when the field is absent. The index overload then checks readiness
        // and existence again.
        int fromIndex = requireIndex(field);
        move(fromIndex, toIndex);
    }

    //
    // data definition operation
    int moveResultField(int oldIndex, int newIndex)
    {
        // Move the field in the definition
        Fields fields = dataDefController.dataDefinition.getResultFields();

        // The field is removed before it is reinserted, so newIndex refers to the shortened list.
        // Example: moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A]. A newIndex of 5 also
        // appends.
        Object field = fields.get(oldIndex) ;

        fields.remove(oldIndex);
        return insertAt(fields, newIndex, (IField) field);
    }

    /**
     * <p>Removes a result field from this collection.</p>
     *
     * <p>Use the {@link #remove(int) remove} method to remove the field at position
     * <i>position</i> from this collection.</p>
     *
     * @parameter position
     * The index of the field to be removed.
     *
     * @exception com.dranetor.sdk.occa.report.lib.ReportSDKException
     * An error returned from the Report Application Server
     */
    public void remove(int position) throws ReportSDKException
    {
        dataDefController.ensureSessionActive();
        checkFieldExists(position);
        removeResultField(position);
    }

    /**
     * Removes a field from this list.
     *
     * @parameter field
     * The field to be removed.
     *
     * @exception com.dranetor.sdk.occa.report.lib.ReportSDKException
     * An error returned from the Report Application Server
     */
    public void remove(IField field) throws ReportSDKException
    {
        dataDefController.ensureSessionActive();
        int removePosition = requireIndex(field);
        if (removePosition < 0)
        {
            ReportSDKResultFieldException.throwReportSDKResultFieldException(
                -2147213310,
                SDKResourceManager.getString("Error_ResultFieldNotFound", locale));
        }
        removeResultField(removePosition);
    }

    //
    // Removes the result field from this collection.
    //   position   (IN)   the index of the field
    //
    //
    void removeResultField(int position) throws ReportSDKException
    {
        // A null entry at position is rejected with IllegalArgumentException.
        IField field = getResultField(position);
        if (field == null)
        {
            // at least the field object must not be null
            throw new IllegalArgumentException();
        }
        ReportDefController reportDefController =
                dataDefController.getReportDefController();
        // With content in the report, removeFieldObjects takes over entirely. The group filter and
        // sort cleanup below runs only for an empty report.
        if (!reportDefController.isReportEmpty())
        {
            reportDefController.removeFieldObjects(position);
        }
        else
        {
            // Remove this field from all the group filters
            if (field instanceof ISummaryField)
            {
                ISummaryField summaryField = (ISummaryField) field;
                int index = dataDefController.getGroupFilterController().indexOfField(FilterKind.GROUP, 0, field);
                // Find whether the field is used in the filter string of a group filter
                while (index >= 0)
                {
                    // Remove a reference of this field in the filter string
                    int removeIndex = dataDefController.getGroupFilterController().removeItemInternal(FilterKind.GROUP, index, true);
                    if (removeIndex != -1 && removeIndex < index )
                    {
                        index = removeIndex;
                    }
                    // Look for the next reference of this field in the filter string
                    index = dataDefController.getGroupFilterController().indexOfField(FilterKind.GROUP, index, field);
                }

                // Remove the field from all the sorts
                index = dataDefController.getSortController().indexOfSort(0,field);
                while (index >= 0)
                {
                    dataDefController.getSortController().removeSortAt(index);
                    // The search resumes at the removed index rather than index + 1, so a sort
                    // that ends up in that slot is still examined.
                    index = dataDefController.getSortController().indexOfSort(index,field);
                }
            }
            // Now that all references have been removed, remove the field
            RemoveResultFieldAction command = new RemoveResultFieldAction();
            command.setDataDefController(dataDefController);
            command.setPosition(position);
            dataDefController.dispatchRequest(command, false);
        }

    }

    /*
     * detach specified field from the report definition object
     *
     *   index  (IN) the index of the field to be removed
     */
    void detachField(int index)
    {
        // get the Fields collection from the report definition
        Fields fields = dataDefController.dataDefinition.getResultFields();

        // remove the field from the report definition
        fields.remove(index);
    }

    /**
    * <p>Appends all of the elements in the specified collection to the end of this
    * collection.</p>
    *
    * <p>The behavior of this operation is undefined if the specified collection is
    * modified while the operation is in progress. (This implies that the behavior
    * of this call is undefined if the specified collection is this collection, and
    * this collection is nonempty.)</p>
    *
    * @param fields
    * Fields collection containing fields to be added to this collection.
    *
    * @throws      com.dranetor.sdk.occa.report.lib.ReportSDKException
    * an Error returned from the Report Application Server
    *
    * @exception java.lang.IllegalArgumentException
    * Fields collection is <b>null</b>.
    */
    public void add(Fields fields) throws ReportSDKException
    {
        dataDefController.checkModifiable();
        // The null check comes after the readiness check, so an unready controller reports that
        // first.
        if (fields == null)
            throw new IllegalArgumentException();

        int count = fields.size();
        for (int loop = 0 ; loop < count ; loop ++)
        {
            // add the field to the collection
            addField(-1, fields.getField(loop));
        }

     }

   //
    // Data members
    //
    /// reference back to the DataDefController object
    private DataDefController dataDefController = null;
    /// locale
    private Locale locale = null;
}
