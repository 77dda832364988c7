package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The format an object is exported to, its options, whether the options stored in the source
 * report are used, and the document objects selected for export.
 */
public interface IFormatInfo
{
    public String getSourceDocumentKind();

    public void setSourceDocumentKind(String srcDocKind) throws SDKException;

    public int getFormat() throws SDKException;

    public int getFormat(String kind) throws SDKException;

    public void setFormat(String kind, int format) throws SDKException;

    public boolean isUseExportOptionsInReport() throws SDKException;

    public void setUseExportOptionsInReport(boolean value) throws SDKException;

    public boolean isUseExportOptionsInReport(String kind) throws SDKException;

    public void setUseExportOptionsInReport(String kind, boolean value) throws SDKException;

    public IDocumentObjects getSelectedDocumentObjects() throws SDKException;

    public Object getFormatInfoOptions(String clsName) throws SDKException;

    public Object getCRFormatInterface() throws SDKException;
}
