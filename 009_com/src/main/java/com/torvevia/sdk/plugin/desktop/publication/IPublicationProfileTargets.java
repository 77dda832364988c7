package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The profile targets of a publication, each an IPublicationProfileTarget.
 *
 * @deprecated use {@link IPublicationDocumentProfileTargets} instead
 */
public interface IPublicationProfileTargets extends ISDKList
{
    /**
     * Adds a new, empty profile target.
     *
     * @return the new profile target
     */
    public IPublicationProfileTarget add();
}
