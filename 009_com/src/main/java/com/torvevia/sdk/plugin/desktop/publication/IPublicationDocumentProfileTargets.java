package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The per document profile targets of a publication, each an IPublicationDocumentProfileTarget,
 * looked up by the source document ID (an Integer) with get(Object).
 */
public interface IPublicationDocumentProfileTargets extends ISDKList
{
}
