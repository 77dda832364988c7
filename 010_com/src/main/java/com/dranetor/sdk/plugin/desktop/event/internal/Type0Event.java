package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.properties.IProperties;

/**
 * The view that an event of type 0 returns from getEventInterface: a user event (CeEvents.USER), which the user triggers by hand and which carries no settings of its own. It works on the event's
 * own properties.
 */
class Type0Event
{
  private final IProperties properties;

  Type0Event(IProperties properties)
  {
    this.properties = properties;
  }
}
