/*
 * Manages the ordered list of sorts in a report's data definition and checks each change against
 * the grouping rules. Public mutating calls first check that the definition is modifiable, then
 * validate or locate the sort and send an add, replace, move or remove command through the
 * data-definition controller. Moves and removals then refresh the group controller's sorts. Sorts
 * are matched by field formula form, and a summary field's sort is tied to its group's condition
 * field, so adding a sort for a grouped field first clears the sorts already linked to that group.
 * Package-level methods such as insertSortAt, updateSort, relocateSort and removeSortDirect edit
 * the sort list directly, without commands.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IGroupOptions;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.ITopNSort;
import com.dranetor.sdk.occa.report.data.Sort;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.Sorts;
import com.dranetor.sdk.occa.report.data.TopNSort;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKSortException;

import java.util.ArrayList;
import java.util.Locale;

public class SortController
{
    private DataDefController dataDefController = null;
    /**
     * Read once from the data-definition controller at construction and used for every error
     * message string.
     */
    private Locale locale = null;

    SortController(DataDefController ddc)
    {
        this.dataDefController = ddc;
        this.locale = this.dataDefController.getLocale();
    }

    /**
     * Adds a sort and returns its final position. It validates first, turns a plain sort into a
     * TopNSort when the field qualifies for top-N, rejects a second sort on the same formula,
     * removes the sorts tied to the field's group while shifting the insert index, and then
     * inserts with the index recomputed from a fresh field lookup.
     */
    public int add(int index, ISort sort) throws ReportSDKException
    {
        this.dataDefController.checkModifiable();
        this.validateSort(sort);
        IField field = sort.getSortField();
        // Only the direction and the field carry over to the new TopNSort.
        if (!(sort instanceof ITopNSort) && this.canTopNSortOn(field))
        {
            ISort tempSort = new TopNSort();
            tempSort.setDirection(sort.getDirection());
            tempSort.setSortField(field);
            sort = tempSort;
        }
        // The duplicate check comes before any group-linked sort is removed, so a rejected add
        // leaves the list unchanged.
        if (this.indexOfSort(0, field) >= 0)
        {
            ReportSDKSortException.throwReportSDKSortException(-2147213305,
                    SDKResourceManager.getString("Error_SortExisting",
                            this.locale));
        }
        return this.insertSort(this.removeSortsForField(field, index), sort, true);
    }

    /**
     * Package-level variant that builds the sort from a field and direction. It checks only
     * canSortOn and duplicates, not modifiability or the direction value. Summary fields get a
     * TopNSort whose not-in-top/bottom name is a localized resource string, and other fields get a
     * plain Sort. The callback flag decides whether the returned index is recomputed by field
     * lookup or taken from the command.
     */
    int addSortField(int index, IField field, SortDirection dir, boolean callback) throws ReportSDKException
    {
        if (field == null)
		{
			throw new NullPointerException();
		}
        if (!this.canSortOn(field))
        {
            ReportSDKSortException.throwReportSDKSortException(-2147213300,
                    SDKResourceManager.getString("Error_CannotSort",
                            this.locale));
        }
        if (this.indexOfSort(0, field) >= 0)
        {
            ReportSDKSortException.throwReportSDKSortException(-2147213305,
                    SDKResourceManager.getString("Error_SortExisting",
                            this.locale));
        }
        // Removal happens before the sort is built, so insertPos already accounts for deleted
        // entries that came before it.
        int insertPos = this.removeSortsForField(field, index);
        if (!(field instanceof ISummaryField))
        {
            ISort sort = new Sort();
            sort.setDirection(dir);
            sort.setSortField(field);
            return this.insertSort(insertPos, sort, callback);
        }
        else
        {
            TopNSort topNSort = new TopNSort();
            topNSort.setSortField(field);
            topNSort.setDirection(dir);
            topNSort.setNotInTopBottomName(SDKResourceManager.getString("Str_TopNSortOthers", this.locale));

            return this.insertSort(insertPos, topNSort, callback);
        }
    }

    /**
     * Dispatches an add command and takes the command's result index. An index of -1 is followed
     * by reorderGroupSorts; any other index only refreshes the group controller's sorts. When
     * recalcIndex is set, the result becomes the field's position after that step, because
     * reordering can move the new sort.
     */
    private int insertSort(int index, ISort sort, boolean recalcIndex) throws ReportSDKException
    {
        ParameterCursor cmd = new AddSortCommand();
        cmd.setDataDefController(this.dataDefController);
        cmd.setInsert(index, sort);
        this.dataDefController.dispatchRequest(cmd, false);
        int result = cmd.getResultIndex();
        if (index == -1)
        {
            this.reorderGroupSorts();
        }
        else
        {
            this.dataDefController.getGroupController().refreshSorts();
        }
        if (recalcIndex)
        {
            result = this.indexOfSort(0, sort.getSortField());
        }
        return result;
    }

    int insertSortAt(int index, ISort sort) throws ReportSDKException
    {
        if (!(sort instanceof ISort))
        {
            throw new IllegalArgumentException();
        }
        // The stored sort is a clone made with clone(true), never the caller's object.
        ISort newSort = (ISort) ((IClone)sort).clone(true);
        IField field = newSort.getSortField();
        if (field != null)
        {
            // The clone's field is swapped for the definition's own matching field. A field not
            // found there raises a sort-not-found error.
            IField fieldFromDD = this.dataDefController.findFieldInDefinition(field);
            if (fieldFromDD == null)
            {
                ReportSDKSortException.throwReportSDKSortException(-2147213310,
                        SDKResourceManager.getString("Error_SortFieldNotFound",
                                this.locale));
            }
            newSort.setSortField(fieldFromDD);
        }
        // Goes straight into the definition's list with no command or refresh, and an out-of-range
        // index appends.
        return this.insertIntoSorts(this.dataDefController.dataDefinition.getSorts(), index, newSort);
    }

    /**
     * Clamps an out-of-range index to the end. With 3 sorts, an index of -1 or 7 both insert at 3
     * and return 3, while an index of 3 is kept as is.
     */
    private int insertIntoSorts(Sorts sorts, int index, ISort sort)
    {
        int size = sorts.size();
        if ((index < 0) || (index > size))
        {
            index = size;
        }
        sorts.add(index, sort);
        return index;
    }

    public boolean canSortOn(IField field)
    {
        // A field is sortable if it can be grouped on, or failing that, if it is a summary field
        // eligible for top-N sorting.
        boolean result = this.dataDefController.getGroupController().canGroupOn(field);
        if (!result)
        {
            result = this.canTopNSortOn(field);
        }
        return result;
    }

    public boolean canTopNSortOn(IField field)
    {
        // Only summary fields qualify, and only when they belong to a group whose options are not
        // specified-group options. Null fields, summaries with no group and every other field type
        // give false.
        if (field == null)
        {
            return false;
        }
        if (field instanceof ISummaryField)
        {
            IGroup group = ((ISummaryField) field).getGroup();
            if (group == null)
            {
                return false;
            }
            IGroupOptions groupOptions = group.getOptions();
            if ((groupOptions != null) && (groupOptions instanceof ISpecifiedGroupOptions))
            {
                return false;
            }
            return true;
        }
        return false;
    }

    private void validateSort(ISort sort) throws ReportSDKException
    {
        IField field = sort.getSortField();
        ITopNSort topNSort = null;
        // Top-N sorts need a top-N-capable field and a non-negative group count. Any other sort
        // needs a field that canSortOn accepts.
        if (sort instanceof ITopNSort)
        {
            topNSort = (ITopNSort) sort;
            if (!this.canTopNSortOn(field))
            {
                ReportSDKSortException.throwReportSDKSortException(-2147213300,
                        SDKResourceManager.getString("Error_InvalidTopNSortfield",
                                this.locale));
            }
            int topN = topNSort.getNIndividualGroups();
            // Zero passes this check; only negative counts are rejected.
            if (topN < 0)
            {
                ReportSDKSortException.throwReportSDKSortException(-2147213300,
                        SDKResourceManager.getString("Error_InvalidSortNIndividualGroups",
                                this.locale));
            }
        }
        else if (!this.canSortOn(field))
        {
            ReportSDKSortException.throwReportSDKSortException(-2147213300,
                    SDKResourceManager.getString("Error_CannotSort",
                            this.locale));
        }
        // Applies to both kinds of sort. A summary field with no group, or whose group uses
        // specified-group options, is rejected, the latter with its own message.
        if (field instanceof ISummaryField)
        {
            IGroup group = ((ISummaryField)field).getGroup();
            if (group == null)
            {
                ReportSDKSortException.throwReportSDKSortException(-2147213300,
                        SDKResourceManager.getString("Error_CannotSort",
                                this.locale));
            }
            IGroupOptions groupOption = group.getOptions();
            if (groupOption instanceof ISpecifiedGroupOptions)
            {
                ReportSDKSortException.throwReportSDKSortException(-2147213300,
                        SDKResourceManager.getString("Error_CannotUseSummaryfieldToSortSpecifiedGroup",
                                this.locale));
            }
        }

        // directions 4 to 7 are only valid for top N sorts
        int direction = sort.getDirection().value();
        // Values 2 and 3, negatives and anything above 7 reach default and are rejected for every
        // sort type.
        switch(direction)
        {
            case 0:
            case 1:
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (topNSort == null)
                {
                    ReportSDKSortException.throwReportSDKSortException(-2147213300,
                            SDKResourceManager.getString("Error_InvalidSortDirection",
                                    this.locale));
                }
                break;
            default:
                ReportSDKSortException.throwReportSDKSortException(-2147213300,
                        SDKResourceManager.getString("Error_InvalidSortDirection",
                                this.locale));
        }
    }

    /**
     * Walks the groups in order and pulls their sorts to the front. For each group, a sort on the
     * condition field takes the next front slot, then the first sort on a summary of that group
     * takes the one after. destPos advances only for sorts actually found, so a group with no
     * sorts takes no slot. Moves skip the group refresh.
     */
    void reorderGroupSorts() throws ReportSDKException
    {
        Groups groups = this.dataDefController.dataDefinition.getGroups();
        int destPos = 0;
        int numGroups = groups.size();
        for (int i = 0; i < numGroups; i++)
        {
            IGroup group = groups.getGroup(i);
            IField groupField = group.getConditionField();
            int sortIndex = this.indexOfSort(0, groupField);
            if (sortIndex >= 0)
            {
                if (sortIndex != destPos)
                {
                    this.moveSortAt(sortIndex, destPos, false);
                }
                destPos++;
            }
            sortIndex = this.indexOfGroupSort(0, groupField);
            if (sortIndex >= 0)
            {
                if (sortIndex != destPos)
                {
                    this.moveSortAt(sortIndex, destPos, false);
                }
                destPos++;
            }
        }
    }

    /**
     * Linear search from startIndex that compares formula forms as strings. Two distinct field
     * objects with the same formula therefore match, and a null field gives -1.
     */
    int indexOfSort(int startIndex, IField field)
    {
        if (field == null)
        {
            return -1;
        }
        Sorts sorts = this.dataDefController.dataDefinition.getSorts();
        String fieldForml = field.getFormulaForm();
        int sortSize = sorts.size();
        for (int i = startIndex; i < sortSize; i++)
        {
            ISort sort = sorts.getSort(i);
            IField sortField = sort.getSortField();
            if (fieldForml.compareTo(sortField.getFormulaForm()) == 0)
            {
                return i;
            }
        }
        return -1;
    }

    public ISort findSort(IField field) throws ReportSDKException
    {
        // Unlike indexOfSort, a null field raises NullPointerException here, and only a field with
        // no sort returns null.
        if (field == null)
        {
            throw new NullPointerException();
        }
        int index = this.indexOfSort(0, field);
        if (index < 0)
        {
            return null;
        }
        return this.getSortAt(index);
    }

    /**
     * Finds the first sort at or after startIndex whose field is a summary of a group whose
     * condition field has the same formula form as the given field. Sorts on plain fields are
     * skipped.
     */
    private int indexOfGroupSort(int startIndex, IField field)
    {
        if (field == null)
        {
            return -1;
        }
        Sorts sorts = this.dataDefController.dataDefinition.getSorts();
        String fieldForm = field.getFormulaForm();
        int sortSize = sorts.size();
        for (int i = startIndex; i < sortSize; i++)
        {
            ISort sort = sorts.getSort(i);
            IField sortField = sort.getSortField();
            if (sortField instanceof ISummaryField)
            {
                IGroup group = ((ISummaryField) sortField).getGroup();
                if (group != null)
                {
                    IField conditionField = group.getConditionField();
                    if ((conditionField != null) &&
                        (conditionField.getFormulaForm().compareTo(fieldForm) == 0))
                    {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    ISort getSortAt(int index)
    {
        return this.dataDefController.dataDefinition.getSorts().getSort(index);
    }

    private int findSortIndex(ISort sort) throws ReportSDKException
    {
        Sorts sorts = this.dataDefController.getDataDefinition().getSorts();
        // Looks up the sort object itself rather than its field, and raises a sort-not-found error
        // when it is absent.
        int index = sorts.findIndexOf(sort);

        if (index < 0)
        {
            ReportSDKSortException.throwReportSDKSortException(-2147213309,
                    SDKResourceManager.getString("Error_SortNotFound",
                            this.locale));
        }
        return index;
    }

    /**
     * Replaces the sort at an existing index. The new sort must keep the same field content, so
     * this can change other settings but not the sorted field.
     */
    public void modify(int index, ISort newSort) throws ReportSDKException
    {
        this.dataDefController.checkModifiable();
        this.checkSortExists(index);
        this.checkAndReplaceSort(index, newSort);
    }

    public void modify(ISort oldSort, ISort newSort) throws ReportSDKException
    {
        this.dataDefController.checkModifiable();
        // Same as the index form, but the old sort is located by findSortIndex.
        int index = this.findSortIndex(oldSort);
        if (index > -1)
        {
            this.checkAndReplaceSort(index, newSort);
        }
    }

    private void checkAndReplaceSort(int index, ISort newSort) throws ReportSDKException
    {
        ISort oldSort  = this.getSortAt(index);
        if (oldSort == null)
        {
            // A null entry at a valid index is treated as an illegal argument.
            throw new IllegalArgumentException();
        }

        IField oldField = oldSort.getSortField();
        IField newField = newSort.getSortField();
        // hasContent on the old field decides whether the new field counts as the same one. A
        // mismatch raises a field-changing error before the new sort is validated.
        if (!((IClone)oldField).hasContent(newField))
        {
            ReportSDKSortException.throwReportSDKSortException(-2147213300,
                    SDKResourceManager.getString("Error_SortingFieldChanging",
                            this.locale));
        }
        this.replaceSort(index, newSort);
    }

    /**
     * Validates the whole new sort and then dispatches a replace command. No group refresh
     * follows, unlike moves and removals.
     */
    private void replaceSort(int index, ISort sort) throws ReportSDKException
    {
        this.validateSort(sort);
        SortReplaceCommand cmd = new ReplaceSortCommand();
        cmd.setDataDefController(this.dataDefController);
        cmd.setReplace(index, sort);
        this.dataDefController.dispatchRequest(cmd, false);
    }

    /**
     * Copies the given sort onto the stored sort object in place with copyTo(sourceSort, true),
     * then rebinds its field to the definition's own matching field. No command is dispatched, and
     * the index must lie in 0..size-1.
     */
    void updateSort(int index, ISort sort) throws ReportSDKException
    {
        ArrayList sorts = this.dataDefController.dataDefinition.getSorts();
        if ((index < 0) || (index >= sorts.size()))
        {
            throw new IllegalArgumentException();
        }
        ISort sourceSort = (ISort) sorts.get(index);
        // A null sort fails this test, so after the range check nothing changes.
        if (sort instanceof ISort)
        {
            ((IClone)sort).copyTo(sourceSort, true);
            IField field = sourceSort.getSortField();
            IField newField = this.dataDefController.findFieldInDefinition(field);
            if (newField == null)
            {
                ReportSDKSortException.throwReportSDKSortException(-2147213310,
                        SDKResourceManager.getString("Error_SortFieldNotFound",
                                this.locale));
            }
            sourceSort.setSortField(newField);
        }
    }

    public void move(int fromIndex, int toIndex) throws ReportSDKException
    {
        // Checks modifiability and that fromIndex exists; toIndex goes to the move command as
        // given.
        this.dataDefController.checkModifiable();
        this.checkSortExists(fromIndex);
        this.moveSort(fromIndex, toIndex);
    }

    public void move(ISort sort, int toIndex) throws ReportSDKException
    {
        this.dataDefController.checkModifiable();
        int fromIndex = this.findSortIndex(sort);
        if (fromIndex > -1)
        {
            this.moveSort(fromIndex, toIndex);
        }
    }

    private void moveSort(int fromIndex, int toIndex) throws ReportSDKException
    {
        this.moveSortAt(fromIndex, toIndex, true);
    }

    /**
     * refreshGroup is false when reorderGroupSorts calls this, since that loop can issue several
     * moves, and true for public moves.
     */
    void moveSortAt(int fromIndex, int toIndex, boolean refreshGroup) throws ReportSDKException
    {
        MoveFieldCommand cmd = new MoveSortCommand();
        cmd.setDataDefController(this.dataDefController);
        cmd.setMove(fromIndex, toIndex);
        this.dataDefController.dispatchRequest(cmd, false);
        if (refreshGroup)
        {
            this.dataDefController.getGroupController().refreshSorts();
        }
    }

    /**
     * Moves an entry directly, without a command. The entry is removed first, so toIndex counts
     * positions after removal. With sorts [a, b, c], relocateSort(0, 2) leaves [b, c], inserts a
     * at 2 for [b, c, a] and returns 2. An out-of-range toIndex appends.
     */
    int relocateSort(int fromIndex, int toIndex)
    {
        Sorts sorts = this.dataDefController.dataDefinition.getSorts();
        ISort sort = sorts.get(fromIndex);
        sorts.remove(fromIndex);
        return this.insertIntoSorts(sorts, toIndex, sort);
    }

    public void remove(int index) throws ReportSDKException
    {
        // Checks modifiability and that the index exists before the remove command is sent.
        this.dataDefController.checkModifiable();
        this.checkSortExists(index);
        this.removeSortAt(index);
    }

    public void remove(ISort sort) throws ReportSDKException
    {
        this.dataDefController.checkModifiable();
        int index = findSortIndex(sort);
        if (index > -1)
        {
            this.removeSortAt(index);
        }
    }

    // removes the sorts tied to the field's group condition field and shifts the insert position accordingly
    int removeSortsForField(IField field, int index) throws ReportSDKException
    {
        // The condition field is the summary's group condition field, or the field itself when the
        // group controller reports it in use by a group. Otherwise nothing is removed and index
        // comes back unchanged.
        IField conditionField = null;
        if (field instanceof ISummaryField)
        {
            IGroup group = ((ISummaryField)field).getGroup();
            if (group != null)
            {
                conditionField = group.getConditionField();
            }
        }
        else
        {
            if (this.dataDefController.getGroupController().findFieldUse(0, field) >= 0)
            {
                conditionField = field;
            }
        }
        if (conditionField != null)
        {
            int sortIndex = this.indexOfGroupSort(0, conditionField);
            int currentIndex = index;
            // The search resumes at sortIndex because the next entry moves into the removed slot,
            // and currentIndex drops only for entries before it. Example: index 4 with group sorts
            // at 1 and 5 removes 1, so the index becomes 3, then finds the former 5 at 4, which is
            // not below 3, so the result is 3.
            while (sortIndex >= 0)
            {
                this.removeSortAt(sortIndex);
                if (sortIndex < currentIndex)
                {
                    currentIndex--;
                }
                sortIndex = this.indexOfGroupSort(sortIndex, conditionField);
            }
            // Plain sorts on the condition field itself are removed second, with the same index
            // adjustment.
            sortIndex = this.indexOfSort(0, conditionField);
            while (sortIndex >= 0)
            {
                this.removeSortAt(sortIndex);
                if (sortIndex < currentIndex)
                {
                    currentIndex--;
                }
                sortIndex = this.indexOfSort(sortIndex, conditionField);
            }
            index = currentIndex;
        }
        return index;
    }

    /**
     * Dispatches a remove command and refreshes the group controller's sorts. No range check is
     * made here; the public callers check first.
     */
    void removeSortAt(int index) throws ReportSDKException
    {
        ParameterCursor cmd = new RemoveSortCommand();
        cmd.setDataDefController(this.dataDefController);
        cmd.setRemoveIndex(index);
        this.dataDefController.dispatchRequest(cmd, false);
        this.dataDefController.getGroupController().refreshSorts();
    }

    /**
     * Direct list removal with no command and no group refresh.
     */
    void removeSortDirect(int index)
    {
        this.dataDefController.dataDefinition.getSorts().remove(index);
    }

    private void checkSortExists(int index) throws ReportSDKException
    {
        ISort fieldObj = null;
        Sorts sorts = this.dataDefController.getDataDefinition().getSorts();
        int sortSize = sorts.size();
        // Any index outside 0..size-1, or a null entry at that index, raises a sort-not-found
        // error.
        if ((index > -1) && (index < sortSize))
        {
            fieldObj = sorts.getSort(index);
        }
        if (fieldObj == null)
        {
            ReportSDKSortException.throwReportSDKSortException(-2147213308,
                    SDKResourceManager.getString("Error_SortNotFound",
                            this.locale));
        }
    }

    public void modifySortDirection(int index, SortDirection dir) throws ReportSDKException
    {
        this.dataDefController.checkModifiable();
        // A negative index is rejected as an illegal argument before the existence check, which
        // covers indexes past the end.
        if ((dir == null) || (index < 0))
        {
            throw new IllegalArgumentException();
        }
        this.checkSortExists(index);
        this.changeSortDirection(index, this.getSortAt(index), dir);
    }

    public void modifySortDirection(ISort sort, SortDirection dir) throws ReportSDKException
    {
        this.dataDefController.checkModifiable();
        if ((dir == null) || (sort == null))
        {
            // dir and sort are checked before the lookup, which raises sort-not-found when the
            // sort is absent.
            throw new IllegalArgumentException();
        }
        this.changeSortDirection(this.findSortIndex(sort), sort, dir);
    }

    private void changeSortDirection(int index, ISort sort, SortDirection dir) throws ReportSDKException
    {
        // An unchanged direction does nothing. Otherwise a clone with the new direction goes
        // through replaceSort, which revalidates it, so a top-N-only direction on a plain sort is
        // rejected there.
        if (sort.getDirection() != dir)
        {
            ISort newSort = (ISort) ((IClone)sort).clone(true);
            newSort.setDirection(dir);
            this.replaceSort(index, newSort);
        }
    }
}
