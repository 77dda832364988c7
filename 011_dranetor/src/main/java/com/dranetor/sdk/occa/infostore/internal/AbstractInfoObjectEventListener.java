package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

/**
  * Used to make simple event listeners
  */
public abstract class AbstractInfoObjectEventListener implements IInfoObjectEventListener {
  /**
   * Performs an event.
   */
  public void process(IInfoObjectEvent event) throws com.dranetor.sdk.exception.SDKException {    
    // The parent listener runs first, then this one. An exception from the parent stops
    // processEvent from running.
    IInfoObjectEventListener superClass = getSuperEventListener();
    if (superClass != null)
      superClass.process(event);
    processEvent(event);
  }
  
  /**
   * Override to help chain together event processings.
   */
  protected IInfoObjectEventListener getSuperEventListener() {
    // Returning null ends the chain, so only processEvent runs.
    return null;
  }

  /**
   * Processes a single event.
   */
  protected abstract void processEvent(IInfoObjectEvent event) throws com.dranetor.sdk.exception.SDKException;
}
