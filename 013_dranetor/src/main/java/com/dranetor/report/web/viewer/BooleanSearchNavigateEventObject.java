package com.dranetor.report.web.viewer;

import com.dranetor.sdk.occa.report.data.IGroupPath;

import java.util.EventObject;

/**
 * A hit that the boolean search asks the viewer to show: the group and page that hold it, the
 * section number of the match and the matched field value, which the viewer highlights.
 */
public class BooleanSearchNavigateEventObject extends EventObject
{
    private IGroupPath groupPath;
    private String groupName;
    private int pageNumber;
    private int sectionNumber;
    private String fieldValue;

    public BooleanSearchNavigateEventObject(Object source, IGroupPath groupPath, String groupName, int pageNumber, int sectionNumber, String fieldValue)
    {
        super(source);
        this.groupPath = groupPath;
        this.groupName = groupName;
        this.pageNumber = pageNumber;
        this.sectionNumber = sectionNumber;
        this.fieldValue = fieldValue;
    }

    public IGroupPath getGroupPath()
    {
        return groupPath;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public int getSectionNumber()
    {
        return sectionNumber;
    }

    public String getFieldValue()
    {
        return fieldValue;
    }
}
