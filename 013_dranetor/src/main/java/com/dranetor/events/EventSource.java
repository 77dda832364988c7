package com.dranetor.events;

/**
 * The point through which a document and its controllers fire events: each event goes to the one
 * handler set, if any. Setting a null handler detaches the listener.
 */
public class EventSource
{
    private EventHandler handler;

    public EventSource()
    {
    }

    public synchronized EventHandler getHandler()
    {
        return handler;
    }

    public synchronized void setHandler(EventHandler handler)
    {
        this.handler = handler;
    }

    /**
     * Hands the event to the handler. Returns false when no handler is set.
     */
    public boolean fireEvent(Object event)
    {
        EventHandler current = getHandler();
        if (current == null)
        {
            return false;
        }
        current.handleEvent(this, event);
        return true;
    }
}
