package com.dranetor.sdk.occa.report.exportoptions;

/**
 * The methods of a {@link PDFExportFormatOptions} that callers use through the IPDFExportFormatOptions type.
 */
public interface IPDFExportFormatOptions extends IPageBasedExportFormatOptions
{
    boolean getCreateBookmarksFromGroupTree();

    void setCreateBookmarksFromGroupTree(boolean bCreateBookmarksFromGroupTree);

    boolean getPrintOnLoad();

    void setPrintOnLoad(boolean bPrintOnLoad);
}
