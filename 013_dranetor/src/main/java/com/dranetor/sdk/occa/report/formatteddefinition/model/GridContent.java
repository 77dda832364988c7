package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.gridcontent.GridColumnCollection;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;

/**
 * This class is used to define the contents of a Grid.
 */
public class GridContent {
    /**
     * Not read anywhere in this class. setPageSize stores it like any other int.
     */
    public static final int   SHOW_ALL      = -1;

    private int               startRecordNumber = 0;
    /**
     * Defaults are 10 records per page, starting at record 0. Neither setter checks range, so zero
     * or negative values are stored unchanged.
     */
    private int               pageSize      = 10;

    /**
     * These start null, so readers must handle a missing cursor or toolbar.
     */
    private ICursor             cursor        = null;
    private Toolbar           bottomToolbar = null;
    private Toolbar           topToolbar    = null;

    /**
     * Stored by reference: getCaptions returns the same array, so changes to its elements affect
     * this object.
     */
    private String[]          captions      = null;
    private String            captionStyle  = null;
    private String            contentStyle  = null;

    private String            title         = null;
    private String            titleStyle    = null;

    /** if true, display the hyper link part */
    private boolean           displayHyperLink = true;
    /**
     * Unlike the other references here, this one can't be set back to null once assigned.
     */
    private GridColumnCollection  columnCollection = null;
    private Groups            groups        = null;
    private String tableStyle               = null;
    /** should the Grid have the same width with Toolbar */
    private boolean           gridAlignedWithToolbar = false;	
    /** should display the record number or not?*/
	private boolean displayRecordNumber = true;
	/** record number text style string */
	private String recordNumberStyle    = null; 

	/**
     * @return Returns the bottomToolbar.
     */
    public Toolbar getBottomToolbar() {
        return bottomToolbar;
    }
    /**
     * @return Returns the captions.
     */
    public String[] getCaptions() {
        return captions;
    }
    /**
     * @return Returns the captionStyle.
     */
    public String getCaptionStyle() {
        return captionStyle;
    }
    /**
     * @return Returns the contentStyle.
     */
    public String getContentStyle() {
        return contentStyle;
    }
    /**
     * @return Returns the columnCollection.
     */
    public GridColumnCollection getColumnCollection() {
        return columnCollection;
    }
    /**
     * @return Returns the cursor.
     */
    public ICursor getCursor() {
        return cursor;
    }
    /**
     * @return Returns the groups.
     */
    public Groups getGroups() {
        return groups;
    }
    /**
     * @return Returns the pageSize.
     */
    public int getPageSize() {
        return pageSize;
    }
    
    /**
     * @return Returns the startRecordNumber.
     */
    public int getStartRecordNumber() {
        return startRecordNumber;
    }
    
    /**
     * @return Returns the tableStyle.
     */
    public String getTableStyle() {
        return tableStyle;
    }
    /**
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }
    /**
     * @return Returns the titleStyle.
     */
    public String getTitleStyle() {
        return titleStyle;
    }
    /**
     * @return Returns the topToolbar.
     */
    public Toolbar getTopToolbar() {
        return topToolbar;
    }
    /**
     * @param bottomToolbar The bottomToolbar to set.
     */
    public void setBottomToolbar(Toolbar bottomToolbar) {
        this.bottomToolbar = bottomToolbar;
    }
    /**
     * @param captions The captions to set.
     */
    public void setCaptions(String[] captions) {
        this.captions = captions;
    }
    /**
     * @param captionStyle The captionStyle to set.
     */
    public void setCaptionStyle(String captionStyle) {
        this.captionStyle = captionStyle;
    }
    /**
     * @param contentStyle The contentStyle to set.
     */
    public void setContentStyle(String contentStyle) {
        this.contentStyle = contentStyle;
    }
    /**
     * @param columnCollection The columnCollection to set; null is ignored.
     */
    public void setColumnCollection(GridColumnCollection columnCollection) {
        // A null argument leaves the current collection in place rather than clearing it.
        if (columnCollection != null) {
            this.columnCollection = columnCollection;
        }
    }
    /**
     * @param cursor The cursor to set.
     */
    public void setCursor(ICursor cursor) {
        this.cursor = cursor;
    }
    /**
     * @param groups The groups to set.
     */
    public void setGroups(Groups groups) {
        this.groups = groups;
    }
    /**
     * @param pageSize The pageSize to set.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    /**
     * @param startRecordNumber The startRecordNumber to set.
     */
    public void setStartRecordNumber(int startRecordNumber) {
        this.startRecordNumber = startRecordNumber;
    }
    /**
     * @param tableStyle The tableStyle to set.
     */
    public void setTableStyle(String tableStyle) {
        this.tableStyle = tableStyle;
    }
    /**
     * @param title The title to set.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * @param titleStyle The titleStyle to set.
     */
    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }
    /**
     * @param topToolbar The topToolbar to set.
     */
    public void setTopToolbar(Toolbar topToolbar) {
        this.topToolbar = topToolbar;
    }
    /**
     * @return Returns gridAlignedWithToolbar.
     */
    public boolean isGridAlignedWithToolbar() {
        return gridAlignedWithToolbar;
    }
    /**
     * @param gridAlignedWithToolbar Set the gridAlignedWithToolbar to set.
     */
    public void setIsGridAlignedWithToolbar(boolean gridAlignedWithToolbar) {
        this.gridAlignedWithToolbar = gridAlignedWithToolbar;
    }
    /**
	 * Set if display record number part or not.
     * @param b
     */
    public void setDisplayRecordNumber(boolean b) {
		displayRecordNumber = b;
    }

    /**
     * return If display record number or not.
     * @return boolean
     */
    public boolean displayRecordNumber() {
        // Defaults to true, as does displayHyperLink. Both getters omit the usual "is" prefix.
        return displayRecordNumber;
    }

    /**
     * set the record number text style string
     * @param s
     */
    public void setRecordNumberStyle(String s) {
		recordNumberStyle = s;        
    }

    /**
     * get the record number text style string
     * @return String
     */
    public String getRecordNumberStyle() {
        return recordNumberStyle;
    }

    /**
     * set if display hyper link parts(link to next, previous page, number...)
     * @param b
     */
    public void setDisplayHyperLink(boolean b) {
        displayHyperLink = b;        
    }
    /**
     * return If display hyper link or not.
     * @return boolean
     */
    public boolean displayHyperLink() {
        return displayHyperLink;
    }
}
