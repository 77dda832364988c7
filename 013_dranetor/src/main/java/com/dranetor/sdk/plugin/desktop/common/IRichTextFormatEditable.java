package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The options of the editable rich text export format.
 */
public interface IRichTextFormatEditable extends IPageFormat
{
    public boolean isPageBreakAfterEachReportPage() throws SDKException;

    public void setPageBreakAfterEachReportPage(boolean pageBreak);
}
