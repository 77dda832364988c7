package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.ISummaryField;

/**
 * Picks the fields that have one value for the rows of a group path: record fields, grand totals,
 * and the summaries of the groups that the path fixes (the first size() groups). A summary of a
 * deeper group, or of a group not in the definition, has no value at that level.
 */
class GroupLevelFieldFilter
{
    private final IDataDefinition dataDefinition;
    private final int depth;

    GroupLevelFieldFilter(IDataDefinition dataDefinition, IGroupPath groupPath)
    {
        this.dataDefinition = dataDefinition;
        this.depth = (groupPath == null) ? 0 : groupPath.size();
    }

    boolean accept(IField field)
    {
        if (field == null)
        {
            return false;
        }
        if (!(field instanceof ISummaryField))
        {
            return true;
        }
        IGroup group = ((ISummaryField) field).getGroup();
        if (group == null)
        {
            return true;
        }
        int level = dataDefinition.getGroups().indexOf(group);
        return level >= 0 && level < depth;
    }
}
