package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * predefined Excel file format setting object
 */
public interface IExcelFormat extends IPageFormat
{
    /**
     * Nested interfaces and their fields are implicitly public and static, and the fields are
     * implicitly final. These are compile-time constants, so callers compile the numbers into
     * their own code and must be rebuilt if a value changes.
     */
    interface SectionType
    {
        /**
         * Codes run 1 to 5 and then 7 to 8. There is no 6, so do not treat 1 to 8 as a continuous
         * range when validating or looping.
         */
        final int ReportHeader = 1;
        final int PageHeader = 2;
        final int GroupHeader = 3;
        final int Detail = 4;
        final int GroupFooter = 5;
        final int PageFooter = 7;
        final int ReportFooter = 8;           
        /**
         * 255 lies well outside the range of the individual section codes. It names the whole
         * report rather than one section.
         */
        final int WholeReport = 255;
    }
    
    /**
     * Three options with codes 0 to 2. NONE is 0, so a value that was never set reads as NONE.
     */
    interface CeReportExportHeaderFooterOption
    {
        /**
         * Nothing is exported for this option. The codes are plain ints, and the interface itself
         * does not check them.
         */
        final int NONE = 0;
        final int ONCE = 1;
        final int EACH_PAGE = 2;
    }

    /**
     * Gets whether a column heading is given.
     * 
     * @return true if a column heading is given
     * @exception SDKException If the deblocking or reblocking fails
     */
    public boolean isColumnHeadingAvailable() throws SDKException;

    /**
     * Sets whether a column heading is given.
     * 
     * @param columnHeadingAvailable - true if a column heading is given.
     */
    public void setColumnHeadingAvailable(boolean columnHeadingAvailable);

    /**
     * Gets whether a column width is constant.
     * 
     * @return true if a column width is constant
     * @exception SDKException If the deblocking or reblocking fails
     */
    public boolean isConstColWidthUsed() throws SDKException;

    /**
     * Sets whether a column width is constant.
     * 
     * @param constantColumnWidthUsed - true if a column width is constant.
     */
    public void setConstColWidthUsed(boolean constantColumnWidthUsed);

    /**
     * Gets a mount of column width.
     * 
     * @return a mount of column width
     * @exception SDKException If the deblocking or reblocking fails
     */
    public double getConstColWidth() throws SDKException;

    /**
     * Sets a mount of column width.
     * 
     * @param constantColumnWidth - a mount of column width
     */
    public void setConstColWidth(double constantColumnWidth);

    /**
     * Gets whether the format is tabular
     * 
     * @return true if the format is tabular
     * @exception SDKException If the deblocking or reblocking fails
     */
    public boolean isTabularFormat() throws SDKException;

    /**
     * Sets whether the format is tabular
     * 
     * @param tabularFormat - true if the format is tabular
     */
    public void setTabularFormat(boolean tabularFormat);

    /**
     * Gets a area type where the export base.
     * 
     * @return a area type where the export base
     * @exception SDKException If the deblocking or reblocking fails
     */
    public int getBaseAreaType() throws SDKException;

    /**
     * Sets a area type where the export base.
     * 
     * @param baseAreaType - a area type where the export base
     */
    public void setBaseAreaType(int baseAreaType);

    /**
     * Gets a group area number where the export base.
     * 
     * @return a group area number where the export base
     * @exception SDKException If the deblocking or reblocking fails
     */
    public short getBaseAreaGroupNum() throws SDKException;

    /**
     * Sets a group area number where the export base.
     * 
     * @param baseAreaGroupNum - group area number where the export base
     */
    public void setBaseAreaGroupNum(short baseAreaGroupNum);

    /**
     * Gets whether a page breaks is inserted.
     * 
     * @return true if a page breaks is inserted
     * @exception SDKException If the deblocking or reblocking fails
     */
    public boolean isPageBreakCreated() throws SDKException;

    /**
     * Sets whether a page breaks is inserted.
     * 
     * @param pageBreakCreated - true if a page breaks is inserted
     */
    public void setPageBreakCreated(boolean pageBreakCreated);

    /**
     * Gets whether date/datetime value is expressed as string type.
     * 
     * @return true if date/datetime value is expressed as string type
     * @exception SDKException If the deblocking or reblocking fails
     */
    public boolean isDateConvertedToString() throws SDKException;

    /**
     * Sets whether date/datetime value is expressed as string type.
     * 
     * @param dateConvertedToString - true if date/datetime value is expressed as string type
     */
    public void setDateConvertedToString(boolean dateConvertedToString);

    /**
     * Determines whether or not the page header is exported.
     * 
     * @return true if the page header is exported.
     * @exception SDKException If the deblocking or reblocking fails
     */
    public boolean isPageHeaderExported() throws SDKException;

    /**
     * Sets whether or not the page header is exported.
     * 
     * @param pageHeaderExported - true if the page header is exported.
     */
    public void setPageHeaderExported(boolean pageHeaderExported);

    /**
     * Gets how page header/footer is exported.
     * 
     * @return the value that indicates how page header/footer is exported
     * @exception SDKException If the deblocking or reblocking fails
     */
    public int getExportPageHeaderFooter() throws SDKException;

    /**
     * Sets how page header/footer is exported.
     * 
     * @param exportPageHeaderFooter - value that indicates how page header/footer is exported
     */
    public void setExportPageHeaderFooter(int exportPageHeaderFooter);

    /**
     * Gets whether gridlines to be shown.
     * 
     * @return true if gridlines to be shown
     * @exception SDKException If the deblocking or reblocking fails
     */
    public boolean isGridlineShown() throws SDKException;

    /**
     * Sets whether gridlines to be shown.
     * 
     * @param gridlineShown - true if gridlines to be shown
     */
    public void setGridlineShown(boolean gridlineShown);

    /**
     * Gets whether the hyperlinks will be removed from the text exported.
     * 
     * @return true if the hyperlinks will be removed
     * @exception SDKException If the deblocking or reblocking fails
     */
    public boolean isRemoveHyperlink() throws SDKException;

    /**
     * Sets whether the hyperlinks will be removed from the text exported.
     * 
     * @param removeHyperlink - true if the hyperlinks will be removed
     */
    public void setRemoveHyperlink(boolean removeHyperlink);
}
