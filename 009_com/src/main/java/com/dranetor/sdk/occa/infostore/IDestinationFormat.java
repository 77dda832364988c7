package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;

/**
 * The formats one source document of a publication is sent in to a destination.
 */
public interface IDestinationFormat
{
    int getSourceDocumentID();

    void setSourceDocumentID(int documentID);

    IFormatInfos getFormatInfos();
}
