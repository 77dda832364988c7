package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKList;

/**
 * The per document processing information of a publication, each an
 * IPublicationPerDocProcessingInfo, looked up by the source document ID (an Integer) with get(Object).
 */
public interface IPublicationPerDocProcessingInfos extends ISDKList
{
    /**
     * Adds the processing information of a document.
     *
     * @param documentID the InfoObject ID of the source document
     * @param documentKind the kind of the source document
     * @param processingInfo the processing information, copied into the new entry
     * @return the new entry
     */
    public IPublicationPerDocProcessingInfo add(int documentID, String documentKind, IProperties processingInfo)
        throws SDKException;
}
