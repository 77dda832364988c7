/*
 * Declares get and set for an XML export selection code and the export file extension.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface IXMLFormat {
    int getExportSelection() throws SDKException;

    void setExportSelection(int exportSelection);

    String getExportFileExtension() throws SDKException;

    void setExportFileExtension(String exportFileExtension);
}
