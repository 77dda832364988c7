package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * predefined non-separated text format setting object(text file format setting object)
 */
public interface IPaginatedTextFormat extends IPageFormat
{
    /**
     * Implicitly public and static. The codes are compile-time constants that callers inline, so a
     * change to a value means rebuilding all callers.
     */
    interface PageAreaExportType
    {
        /**
         * 0 is the first code, so an int left at zero means AsInReport.
         */
        public final static int AsInReport = 0;
        public final static int OncePerReport = 1;
        public final static int DoNotExport = 2;
    }
    
    /**
     * The public modifier is redundant here because interface members are public anyway. Three
     * charset codes run from 0 to 2.
     */
    public interface ExportCharsetType
    {
        /**
         * 0 is UTF8, so a charset value that was never set reads as UTF8. The two UTF-16 entries
         * differ only in byte order.
         */
        public final static int UTF8 = 0;
        public final static int UTF16LE = 1;
        public final static int UTF16BE = 2;
    }

    /**
     * Gets a value that indicates how to export page header/footer.
     * 
     * @return a value that indicates how to export page header/footer
     * @exception SDKException If the deblocking or reblocking fails
     */
    public int getPageAreaExportType() throws SDKException;

    /**
     * Sets a value that indicates how to export page header/footer.
     * 
     * @param exportPageAreaType - a value that indicates how to export page header/footer
     */
    public void setPageAreaExportType(int exportPageAreaType);

    /**
     * Gets a minimum value of the number of lines on one printed page when a page break has inserted in the text.
     * 
     * @return a minimum value of the number of lines on one printed page
     * @exception SDKException If the deblocking or reblocking fails
     */
    public int getMinimumLinesPerPage() throws SDKException;

    /**
     * Sets a minimum value of the number of lines on one printed page when a page break has inserted in the text.
     * 
     * @param linesPerPage - a minimum value of the number of lines on one printed page
     */
    public void setMinimumLinesPerPage(int linesPerPage);

    /**
     * Gets the number of characters(width) per inch of the text output.
     * 
     * @return the number of characters per inch of the text output
     * @exception SDKException If the deblocking or reblocking fails
     */
    public int getCharactersPerInch() throws SDKException;

    /**
     * Sets the number of characters(width) per inch of the text output.
     * 
     * @param charactersPerInch - the number of characters per inch of the text output
     */
    public void setCharactersPerInch(int charactersPerInch);
    
    /**
     * Gets the charset type of the text output.
     * 
     * @return the charset type of the text output
     * @exception SDKException If the deblocking or reblocking fails
     */
    public int getExportCharsetType() throws SDKException;
        
    /**
     * Sets the charset type of the text output.
     * 
     * @param exportCharsetType - the charset type of the text output
     */
    public void setExportCharsetType(int exportCharsetType);
    
    /**
     * Gets whether or not a form feed is used as a page separator.
     * 
     * @return true if a form feed is used as a page separator
     * @exception SDKException If the deblocking or reblocking fails
     */
    public boolean isInsertFormFeedCharacter() throws SDKException;

    /**
     * Sets whether or not a form feed is used as a page separator.
     * 
     * @param insertFormFeedCharacter - true if a form feed is used as a page separator
     */
    public void setInsertFormFeedCharacter(boolean insertFormFeedCharacter);

    /**
     * Gets whether or not strings are enclosed in double quotes.
     * @return true if strings are enclosed in double quotes
     * @exception SDKException If the deblocking or reblocking fails
     */
    public boolean isDoubleQuote() throws SDKException;

    /**
     * Sets whether or not strings are enclosed in double quotes.
     */
    public void setDoubleQuote(boolean cond);

}
