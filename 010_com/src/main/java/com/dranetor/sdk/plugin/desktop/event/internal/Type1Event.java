package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.properties.IProperties;

/**
 * The view that an event of type 1 returns from getEventInterface: a file event (CeEvents.FILE), which fires when a watched file appears on a server. It works on the event's
 * own properties.
 */
class Type1Event
{
  private final IProperties properties;

  Type1Event(IProperties properties)
  {
    this.properties = properties;
  }
}
