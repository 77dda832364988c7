package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * predefined MHTML file format setting object
 */
public interface IMHTMLFormat
{
    /**
     * Sets that there is anything to be exported except header/footer.
     * The following operations which call server(getPageCountExact, etc.) can not be performed after setting.
     * 
     * @exception SDKException If the deblocking or reblocking fails
     */
    public void setSavedExportSelection() throws SDKException;
}
