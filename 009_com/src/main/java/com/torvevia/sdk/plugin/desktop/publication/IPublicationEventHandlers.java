package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.exception.SDKException;

/**
 * The event handlers of a publication, by the property ID of the event's name.
 */
public interface IPublicationEventHandlers
{
    /**
     * Gets the names of the events that have handlers.
     *
     * @return the event names
     */
    public String[] getPublicationEventHandlersName() throws SDKException;

    /**
     * Gets the handlers of an event, adding an empty list for an event that has none.
     *
     * @param eventNameID the property ID of the event's name
     * @return the handlers of the event
     */
    public IPublicationEventHandler addPublicationEventHandler(Integer eventNameID) throws SDKException;

    /**
     * Gets the handlers of an event.
     *
     * @param eventNameID the property ID of the event's name
     * @return the handlers of the event, or null if the event has none
     */
    public IPublicationEventHandler getPublicationEventHandler(Integer eventNameID);

    /**
     * Removes the handlers of an event.
     *
     * @param eventNameID the property ID of the event's name
     */
    public void removePublicationEventHandler(Integer eventNameID) throws SDKException;
}
