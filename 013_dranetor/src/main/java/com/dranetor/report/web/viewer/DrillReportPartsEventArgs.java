/*
 * Carries a drill on a report part to listeners as a mutable bean. The constructor sets only the
 * source, so each field stays null until its setter runs, and a listener must not assume any field
 * is filled. The handled flag comes from ViewerEventArgs.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;

/**
 * Event data of a drill on a report part: the object drilled on, its data context, the group and
 * the parts to show.
 */
public class DrillReportPartsEventArgs extends ViewerEventArgs
{
    private String objectName;
    private String dataContext;
    private String groupName;
    /**
     * A concrete GroupPath, unlike the IGroupPath that DrillEventArgs returns.
     */
    private GroupPath groupPath;
    /**
     * The parts shown after the drill; null until setDrillDownParts is called.
     */
    private ReportPartIDs drillDownParts;

    public DrillReportPartsEventArgs(Object source)
    {
        super(source);
    }

    public String getObjectName()
    {
        return objectName;
    }

    /**
     * Each setter stores its argument as given, with no null or format check.
     */
    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public String getDataContext()
    {
        return dataContext;
    }

    public void setDataContext(String dataContext)
    {
        this.dataContext = dataContext;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public GroupPath getGroupPath()
    {
        return groupPath;
    }

    public void setGroupPath(GroupPath groupPath)
    {
        this.groupPath = groupPath;
    }

    public ReportPartIDs getDrillDownParts()
    {
        return drillDownParts;
    }

    public void setDrillDownParts(ReportPartIDs drillDownParts)
    {
        this.drillDownParts = drillDownParts;
    }
}
