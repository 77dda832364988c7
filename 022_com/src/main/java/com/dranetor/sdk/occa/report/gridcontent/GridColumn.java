package com.dranetor.sdk.occa.report.gridcontent;

/**
 * A column of a grid view: the result field it shows (by long name), its heading, the pattern its
 * values are formatted with, its style class, and in which views it shows (see
 * CrColumnVisibilityEnum; a group column shows at its group level only).
 */
public class GridColumn
{
    private String fieldName;
    private String heading;
    private String formatPattern;
    private String styleClassName;
    private CrColumnVisibilityEnum columnVisibility = CrColumnVisibilityEnum.crColumnVisibilityAll;
    private int groupLevel = -1;

    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    /**
     * @return the heading, or null to use the field's short name
     */
    public String getHeading()
    {
        return heading;
    }

    public void setHeading(String heading)
    {
        this.heading = heading;
    }

    /**
     * @return the format pattern of the values, or null for the default formatting
     */
    public String getFormatPattern()
    {
        return formatPattern;
    }

    public void setFormatPattern(String formatPattern)
    {
        this.formatPattern = formatPattern;
    }

    public String getStyleClassName()
    {
        return styleClassName;
    }

    public void setStyleClassName(String styleClassName)
    {
        this.styleClassName = styleClassName;
    }

    public CrColumnVisibilityEnum getColumnVisibility()
    {
        return columnVisibility;
    }

    public void setColumnVisibility(CrColumnVisibilityEnum columnVisibility)
    {
        this.columnVisibility = columnVisibility;
    }

    public int getGroupLevel()
    {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel)
    {
        this.groupLevel = groupLevel;
    }
}
