package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.properties.IProperties;

/**
 * The parameters passed to the method of a publication event handler.
 */
public interface IPublicationEventHandlerParams
{
    /**
     * Gets the properties that hold the parameters.
     *
     * @return the parameters' property bag
     */
    public IProperties getProperties();
}
