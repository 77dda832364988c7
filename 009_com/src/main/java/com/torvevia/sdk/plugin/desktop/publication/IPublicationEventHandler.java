package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The handlers registered for one publication event, each an IPublicationEventHandlerInfo.
 */
public interface IPublicationEventHandler extends ISDKList
{
    /**
     * Adds a new, empty handler for the event.
     *
     * @return the new handler
     */
    public IPublicationEventHandlerInfo add();
}
