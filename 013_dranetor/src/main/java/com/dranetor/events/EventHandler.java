package com.dranetor.events;

/**
 * Receives the events that an EventSource fires.
 */
public interface EventHandler
{
    void handleEvent(EventSource source, Object event);
}
