package com.dranetor.sdk.occa.report.lib;

import java.util.EventObject;

/**
 * Told when a list of the report model changes; the event's source is the list.
 */
public interface IListEventListener
{
    void onChange(EventObject eventObject);
}
