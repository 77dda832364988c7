package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.properties.IProperties;

/**
 * The processing information of one document of a publication.
 */
public interface IPublicationPerDocProcessingInfo
{
    /**
     * @return the InfoObject ID of the source document
     */
    public int getSourceDocumentID();

    /**
     * @param documentID the InfoObject ID of the source document
     */
    public void setSourceDocumentID(int documentID);

    /**
     * @return the kind of the source document
     */
    public String getSourceDocumentKind();

    /**
     * @param kind the kind of the source document
     */
    public void setSourceDocumentKind(String kind);

    /**
     * @return the processing information of the document
     */
    public IProperties getDocProcessingInfo();

    /**
     * Copies the given processing information into the document's processing information.
     *
     * @param processingInfo the processing information to copy
     */
    public void setDocProcessingInfo(IProperties processingInfo);
}
