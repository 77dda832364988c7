package com.dranetor.sdk.occa.report.exportoptions;

/**
 * Defines the common export settings that a page based format (PDF and RTF) have.
 */
public interface IPageBasedExportFormatOptions extends IExportFormatOptions 
{  
    /**
     * Returns the end page number of the report that you want to export. 
     *
     *
     * @return        The end page number to export.
     *
     */
    public int getEndPageNumber();

    /**
     * Returns the start page number of the report that you want to export.
     *
     *
     * @return       The start page number to export.
     *
     */
    public int getStartPageNumber();

    /**
     * Gets the page ranges to be exported.  Format is 1,3-5,10-15.
     *
     * @return       The page ranges to be exported.
     *
     */
    public String getPageRanges();

    /**
     * Most export format pass output through the Report Application Server.
     * This consumes server powers to work with the Reportr Application Server
     * (Managed File Transfer).  If this parameter is set to true, Report 
     * Application Server will export the report to file system and this file 
     * will be given back to the .NET client without the Report Application 
     * Server becomming involved.  The file will not exist on the server.
     *
     * @return       The true if no pass through by Report Application Server maybe done.  A file will be returned directly instead.
     *
     */
    public boolean getRequestForFileDirectly();

    /**
     * The file name of the file that will appear on the .NET client's machine.  This parameter is only used when RequestForFileDirectly is set to true.
     *
     * @return       The path and file name of the file when it will be stored by the .NET system.
     *
     */
    public String getExportFileName();

    /**
     * The end page of the report range that you want to export. 
     *
     * @param pageNumber       The end page number to export.
     *
     */
    public void setEndPageNumber(int pageNumber);

    /**
     * The start page of the report range that you want to export. 
     *
     * @param pageNumber       The start page number to export.
     *
     */
    public void setStartPageNumber(int pageNumber);

    /**
     * Sets the page ranges to be exported.  Format is 1,3-5,10-15.
     *
     * @param pageRanges       The page ranges to be exported.
     *
     */
    public void setPageRanges(String pageRanges);

    /**
     * Most export format pass output through the Report Application Server.
     * This consumes server powers to work with the Reportr Application Server
     * (Managed File Transfer).  If this parameter is set to true, Report 
     * Application Server will export the report to file system and this file 
     * will be given back to the .NET client without the Report Application 
     * Server becomming involved.  The file will not exist on the server.
     *
     * @param requestForFileDirectly       The true if no pass through by Report Application Server maybe done.  A file will be returned directly instead.
     *
     */
    public void setRequestForFileDirectly(boolean requestForFileDirectly);

    /**
     * The file name of the file that will appear on the .NET client's machine.  This parameter is only used when RequestForFileDirectly is set to true else this is ignored.
     *
     * @param exportFileName       The path and file name of the file when it will be stored by the .NET system.
     *
     */
    public void setExportFileName(String exportFileName);
}
