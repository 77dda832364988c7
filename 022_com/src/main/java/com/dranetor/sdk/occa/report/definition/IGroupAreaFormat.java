/*
 * Extends IAreaFormat for group header and footer areas with keep-together and repeat-header flags
 * and a count of groups visible per page.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Format of a group header or footer area.
 */
public interface IGroupAreaFormat extends IAreaFormat
{
    public boolean getEnableKeepGroupTogether();

    public boolean getEnableRepeatGroupHeader();

    /**
     * Visible groups per page is a plain int.
     */
    public int getVisibleGroupNumberPerPage();

    public void setEnableKeepGroupTogether(boolean enableKeepGroupTogether);

    public void setEnableRepeatGroupHeader(boolean enableRepeatGroupHeader);

    public void setVisibleGroupNumberPerPage(int visibleGroupNumberPerPage);
}
