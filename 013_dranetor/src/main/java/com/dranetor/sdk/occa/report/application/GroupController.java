package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.data.Sorts;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKGroupException;

/**
 * The GroupController class is used to add, move and remove the groups of the data definition.
 * A group is known by its condition field (compared by formula form). Adding, moving and removing
 * go through the report definition controller, which changes the group's header and footer areas
 * with it; the methods that change only the group list are run by its commands.
 */
public class GroupController
{
    private DataDefController dataDefController = null;

    GroupController(DataDefController dataDefController)
    {
        this.dataDefController = dataDefController;
    }

    private Groups getGroups()
    {
        return this.dataDefController.getDataDefinition().getGroups();
    }

    private static boolean sameField(IField field, IField other)
    {
        return other != null && field.getFormulaForm().compareTo(other.getFormulaForm()) == 0;
    }

    /**
     * Adds the group at index (an index out of range appends it) and returns the index it got.
     */
    public int add(int index, IGroup group) throws ReportSDKException
    {
        this.dataDefController.checkModifiable();
        if (group == null)
        {
            throw new NullPointerException();
        }
        IField field = group.getConditionField();
        if (field == null || !canGroupOn(field))
        {
            ReportSDKGroupException.throwReportSDKGroupException(-2147213310,
                SDKResourceManager.getString("Error_InvalidFieldType", this.dataDefController.getLocale()));
        }
        return this.dataDefController.getReportDefController().insertGroup(index, group);
    }

    /**
     * Removes the group at index with its header and footer.
     */
    public void remove(int index) throws ReportSDKException
    {
        this.dataDefController.checkModifiable();
        checkGroupIndex(index);
        this.dataDefController.getReportDefController().removeGroup(index);
    }

    /**
     * Moves the group to the index (an index out of range moves it to the end).
     */
    public void move(IGroup group, int to) throws ReportSDKException
    {
        this.dataDefController.checkModifiable();
        int from = getGroups().indexOf(group);
        checkGroupIndex(from);
        this.dataDefController.getReportDefController().moveGroup(from, to);
    }

    private void checkGroupIndex(int index) throws ReportSDKException
    {
        if (index < 0 || index >= getGroups().size())
        {
            ReportSDKGroupException.throwReportSDKGroupException(-2147213310,
                SDKResourceManager.getString("Error_InvalidIndex", this.dataDefController.getLocale()));
        }
    }

    public IGroup groupAt(int index)
    {
        return getGroups().getGroup(index);
    }

    /**
     * The group on the field, or null.
     */
    public IGroup findGroup(IField field)
    {
        int index = findFieldUse(0, field);
        return (index >= 0) ? getGroups().getGroup(index) : null;
    }

    /**
     * The index of the first group from startIndex whose condition field is the field, or -1 (also
     * for a null field).
     */
    public int findFieldUse(int startIndex, IField field)
    {
        if (field == null)
        {
            return -1;
        }
        Groups groups = getGroups();
        for (int i = startIndex; i < groups.size(); i++)
        {
            if (sameField(field, groups.getGroup(i).getConditionField()))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * A field can be grouped on where it can filter records: not summaries or parameters, database
     * fields of a primitive type, recurring formulas, any other field.
     */
    public boolean canGroupOn(IField field)
    {
        return this.dataDefController.isRecordFilterable(field);
    }

    /**
     * Points each group at the sort of the data definition on its condition field, after the
     * sorts changed.
     */
    void refreshSorts()
    {
        Groups groups = getGroups();
        Sorts sorts = this.dataDefController.getDataDefinition().getSorts();
        for (int i = 0; i < groups.size(); i++)
        {
            IGroup group = groups.getGroup(i);
            IField field = group.getConditionField();
            if (field == null)
            {
                continue;
            }
            for (int j = 0; j < sorts.size(); j++)
            {
                ISort sort = sorts.getSort(j);
                if (sameField(field, sort.getSortField()))
                {
                    group.setSort(sort);
                    break;
                }
            }
        }
    }

    /**
     * Inserts the group into the group list only (an index out of range appends it).
     */
    void insertGroup(int index, IGroup group)
    {
        Groups groups = getGroups();
        if (index < 0 || index > groups.size())
        {
            index = groups.size();
        }
        groups.add(index, group);
    }

    /**
     * Moves a group within the group list only.
     */
    void moveGroup(int from, int to)
    {
        Groups groups = getGroups();
        IGroup group = groups.remove(from);
        groups.add(to, group);
    }

    /**
     * Removes a group from the group list only.
     */
    void removeGroup(int index)
    {
        getGroups().remove(index);
    }
}
