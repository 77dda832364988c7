package com.dranetor.sdk.occa.report.exportoptions;

/**
 * Defines export options for TXT and DIF format.
 */
public interface IPaginatedTextExportFormatOptions extends IPageBasedExportFormatOptions 
{
        /**
     * The page area in which to export an object.
    
     * 
     * Report objects can be positioned exactly anywhere on the report page. WYSIWYG (What You See Is What You Get)
     * format maintains the position of report objects, but it may position them closer together than character-separated 
     * values format (CSV). Character separated values format (CSV) maintains the order of report objects but does not
     * maintain the position of report objects. Space required to insert blank lines and spaces between objects where 
     * needed maintains the report objects positioning. Detail section objects and objects in group header or footer sections
     * are usually positioned adjacent to each other. Report and page header and footer objects often have extra space around 
     * them and are more widely tabbed. Optical Character Recognition (OCR) software provides controlled spacing for compatibility.
     *
     * Use the PageAreaExportType.separatePageHeaderFooterCompact parameter if you want to: insert top 
     * and bottom headers on their own lines only when they are not blank, adjacent to the Report header 
     * and footer in the export, limit the space taken for object separation, and accept this behavior 
     * when top or bottom headers are not blank.
     *
     * @return     Specifies how the header and footer objects are placed in the exported data.
     * 
     *
     */
    public PageAreaExportType getPageAreaExportType();

    /**
     * The page area in which to export an object.
    
     * 
     * Report objects can be positioned exactly anywhere on the report page. WYSIWYG (What You See Is What You Get)
     * format maintains the position of report objects, but it may position them closer together than character-separated 
     * values format (CSV). Character separated values format (CSV) maintains the order of report objects but does not
     * maintain the position of report objects. Space required to insert blank lines and spaces between objects where 
     * needed maintains the report objects positioning. Detail section objects and objects in group header or footer sections
     * are usually positioned adjacent to each other. Report and page header and footer objects often have extra space around 
     * them and are more widely tabbed. Optical Character Recognition (OCR) software provides controlled spacing for compatibility.
     *
     * Use the PageAreaExportType.separatePageHeaderFooterCompact parameter if you want to: insert top 
     * and bottom headers on their own lines only when they are not blank, adjacent to the Report header 
     * and footer in the export, limit the space taken for object separation, and accept this behavior 
     * when top or bottom headers are not blank.
     *
     * @param areaType          Specify how to place the header and footer objects are in the exported data.
     *
     */
    public void setPageAreaExportType(PageAreaExportType areaType);

    /**
     * The minimum number of lines per page. This option is available only for the TEXT and DIF formats.
     *
     * @return     The minimum number of lines 
     *                                              per page. Since report pages 
     *                                              are usually of various lengths, 
     *                                              many pages do not contain the 
     *                                              same number of lines. To ensure 
     *                                              that there are the same number of 
     *                                              lines on each page, use 
     *                                              MinimumLinesPerPage 
     *                                              to specify the minimum 
     *                                              number of lines per page.<p>
     *                                              For example, if MinimumLinesPerPage 
     *                                              equals 10, and there are only six 
     *                                              lines of text on a page, four blank 
     *                                              lines are inserted after the last line. 
     *                                              If the page contains 14 lines  
     *                                              of text, there are no extra blank 
     *                                              lines.<p>
     *                                              Defining the minimum number of lines 
     *                                              per page helps you to extract data using 
     *                                              OCR (Optical Character Recognition) more accurately.
     *
     */
    public int getMinimumLinesPerPage();

    /**
     * The minimum number of lines per page. This option is available only for the TEXT and DIF formats.
     *
     * @param minimunLinesPerPage          The minimum number of lines 
     *                                              per page. Since report pages 
     *                                              are usually of various lengths, 
     *                                              many pages do not contain the 
     *                                              same number of lines. To ensure 
     *                                              that there are the same number of 
     *                                              lines on each page, use 
     *                                              MinimumLinesPerPage 
     *                                              to specify the minimum 
     *                                              number of lines per page.<p>
     *                                              For example, if MinimumLinesPerPage 
     *                                              equals 10, and there are only six 
     *                                              lines of text on a page, four blank 
     *                                              lines are inserted after the last line. 
     *                                              If the page contains 14 lines  
     *                                              of text, there are no extra blank 
     *                                              lines.<p>
     *                                              Defining the minimum number of lines 
     *                                              per page helps you to extract data using 
     *                                              OCR (Optical Character Recognition) more accurately.
     *
     */
    public void setMinimumLinesPerPage(int minimunLinesPerPage);

    /**
     * Number of characters per inch.
     *
     * @return     The number of characters per inch.
     *
     */
    public int getCharactersPerInch();

    /**
     * Number of characters per inch.
     *
     * @param charactersPerInch          The number of characters per inch.
     *
     */
    public void setCharactersPerInch(int charactersPerInch);

    /**
     * The export character set type. This option is available only for the TEXT and DIF formats.
     *
     * @return     The character set type.
     *
     */
    public ExportCharsetType getExportCharsetType();

    /**
     * The export character set type. This option is available only for the TEXT and DIF formats.
     *
     * @param charsetType          The character set type.
     *
     */
    public void setExportCharsetType(ExportCharsetType charsetType);

    /**
     * Specifies whether or not a Form Feed character is inserted at the end of a page when exporting to paginated text formats. 
     * true, a Form Feed character is inserted at the end of a page.  
     * false (the default) a Form Feed is not inserted.
     *
     *
     * @return       Whether a form-feed character is inserted at the end of the page.
     *
     */
    public boolean isInsertFormFeedCharacter();

    /**
     * Specifies whether or not a Form Feed character is inserted at the end of a page when exporting to paginated text formats. 
     * true, a Form Feed character is inserted at the end of a page.  
     * false (the default) a Form Feed is not inserted.
     *
     *
     * @param isInsertFormFeed        Whether a form-feed character is inserted at the end of the page.
     *
     */
    public void setInsertFormFeedCharacter(boolean isInsertFormFeed);

    /**
     * Indicates if quote marks in the text are converted to two quotes. If it is not set, one quotes is used. 
     *
     * @return     Indicates if quote marks in the text 
     *                                      are converted to two quotes. If it is not 
     *                                      set, one quotes is used.
     *
     */
    public boolean isDoubleQuote();

    /**
     * Indicates if quote marks in the text are converted to two quotes. If it is not set, one quotes is used. 
     *
     * @param doubleQuote            Indicates if quote marks in the text 
     *                                      are converted to two quotes. If it is not 
     *                                      set, one quotes is used.
     *
     */
    public void setDoubleQuote(boolean doubleQuote);
}
