/*
 * Holds a viewer's view state as a plain mutable bean with no checks: each setter stores its
 * argument unchanged and each getter returns it. The int fields start at 0 and the strings at
 * null, so a fresh instance reports zoom 0 and page 0 until set. Group paths are kept as strings
 * here, not as the IGroupPath objects that drill events carry.
 */
package com.dranetor.report.web.viewer;

/**
 * The state of the view a viewer shows: zoom, page, the group drilled into and, inside a
 * subreport, the subreport's name, page, offsets and group.
 */
public class ViewInfo
{
    /**
     * No range check; any int, including 0 or a negative one, is kept as set.
     */
    private int zoomFactor;
    private int pageNumber;
    private String groupName;
    private String groupNamePath;
    /**
     * A string form of the path, so a caller holding an IGroupPath must convert it itself.
     */
    private String groupPath;
    private String subreportName;
    private int subreportPageNumber;
    /**
     * Nothing ties these values to subreportName, so clearing the name leaves the page and offsets
     * as they were.
     */
    private int subreportXOffset;
    private int subreportYOffset;
    /**
     * Kept apart from groupPath, so both can hold values at once.
     */
    private String subreportGroupPath;

    public int getZoomFactor()
    {
        return zoomFactor;
    }

    public void setZoomFactor(int zoomFactor)
    {
        this.zoomFactor = zoomFactor;
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupNamePath()
    {
        return groupNamePath;
    }

    public void setGroupNamePath(String groupNamePath)
    {
        this.groupNamePath = groupNamePath;
    }

    public String getGroupPath()
    {
        return groupPath;
    }

    public void setGroupPath(String groupPath)
    {
        this.groupPath = groupPath;
    }

    public String getSubreportName()
    {
        return subreportName;
    }

    public void setSubreportName(String subreportName)
    {
        this.subreportName = subreportName;
    }

    public int getSubreportPageNumber()
    {
        return subreportPageNumber;
    }

    public void setSubreportPageNumber(int subreportPageNumber)
    {
        this.subreportPageNumber = subreportPageNumber;
    }

    public int getSubreportXOffset()
    {
        return subreportXOffset;
    }

    public void setSubreportXOffset(int subreportXOffset)
    {
        this.subreportXOffset = subreportXOffset;
    }

    public int getSubreportYOffset()
    {
        return subreportYOffset;
    }

    public void setSubreportYOffset(int subreportYOffset)
    {
        this.subreportYOffset = subreportYOffset;
    }

    public String getSubreportGroupPath()
    {
        return subreportGroupPath;
    }

    public void setSubreportGroupPath(String subreportGroupPath)
    {
        this.subreportGroupPath = subreportGroupPath;
    }
}
