package com.dranetor.sdk.occa.report.exportoptions;

/**
 * The methods of a {@link HTMLExportFormatOptions} that callers use through the IHTMLExportFormatOptions type.
 */
public interface IHTMLExportFormatOptions extends IPageBasedExportFormatOptions
{
    String getHTMLFolderPath();

    String getHTMLFolderName();

    String getHTMLBaseFileName();

    boolean hasNavigatorBar();

    boolean getSeparatePages();

    void setHTMLFolderPath(String htmlFolderPath);

    void setHTMLFolderName(String htmlFolderName);

    void setHTMLBaseFileName(String htmlBaseFileName);

    void setHasNavigatorBar(boolean hasNavigatorBar);

    void setSeparatePages(boolean separatePages);
}
