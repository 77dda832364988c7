package com.dranetor.sdk.occa.infostore;

/**
 * A static document a destination receives with a publication.
 */
public interface IDestinationStaticDocument
{
    int getStaticDocumentID();
}
