package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/*
 * Default implementations for a basic object event
 */
public abstract class AbstractInfoObjectEvent implements IInfoObjectEvent {
  /**
   * Gets the current data set store for this event
   * may return null
   */
  public IInternalInfoStore getInfoStore() {
    // These defaults return null or 0. Subclasses override only what their event carries, so
    // callers must allow for null.
    return null;
  }
  /**
   * Gets the current collection for this event
   * may return null
   */
  public IInfoObjects getInfoObjects() {
    return null;
  }
  /**
   * Gets the current security session for this event
   * may return null
   */
  public ISecuritySession getSecuritySession() {
    return null;
  }
  /**
   * Gets the current event mode (depends on event)
   */
  public int getMode() {
    // 0 is only the default. What a mode value means depends on the event.
    return 0;
  }
  /**
   * Gets the extra information of this event (depends on event)
   * may return null
   */
  public Object getEventInfo() {
    return null;
  }
  /**
   * Gets the current info object for this event
   */
  public abstract IPersistInfoObject getInfoObject();
}
