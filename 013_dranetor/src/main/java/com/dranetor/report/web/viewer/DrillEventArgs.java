package com.dranetor.report.web.viewer;

import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;

/**
 * Event data of a drill into a group: the group's path, name and name path.
 */
public class DrillEventArgs extends ViewerEventArgs
{
    private ITotallerNodeID groupId;

    public DrillEventArgs(Object source, ITotallerNodeID groupId)
    {
        super(source);
        this.groupId = groupId;
    }

    public IGroupPath getGroupPath()
    {
        return groupId == null ? null : groupId.getGroupPath();
    }

    public String getGroupName()
    {
        return groupId == null ? null : groupId.getGroupName();
    }

    public String getGroupNamePath()
    {
        return groupId == null ? null : groupId.getGroupNamePath();
    }
}
