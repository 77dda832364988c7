package com.torvevia.sdk.plugin.desktop.fullclient;

import com.dranetor.sdk.exception.SDKException;

/**
 * The format a full client document is scheduled to: 0 full client, 1 Excel, 2 PDF, 3 text,
 * 4 RTF, 5 HTML.
 */
public interface IFullClientFormatOptions
{
    /**
     * @return the format code; 0 (full client) when none is set.
     */
    int getFormat();

    /**
     * Sets the format code.
     *
     * @throws SDKException if the code is not one of 0 to 5.
     */
    void setFormat(int format) throws SDKException;
}
