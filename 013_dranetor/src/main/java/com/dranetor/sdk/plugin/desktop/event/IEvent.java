/*
 * Contract for an event: name, description and integer type accessors, plus getEventInterface,
 * which returns a type-specific view of the event and may throw SDKException.
 */
package com.dranetor.sdk.plugin.desktop.event;

import com.dranetor.sdk.exception.SDKException;

public abstract interface IEvent
{
  public abstract String getEventName();

  public abstract void setEventName(String paramString);

  public abstract String getDescription();

  public abstract void setDescription(String paramString);

  public abstract int getEventType();

  public abstract void setEventType(int paramInt);

  public abstract Object getEventInterface()
    throws SDKException;
}
