package com.dranetor.cache;

/**
 * A cached value that must release what it holds when the cache drops it, and that may ask to be
 * kept past its expiry while it is still busy.
 */
public interface
Disposable
{
  /**
   * Whether an expired entry holding this value may be removed now.
   */
  boolean isReadyToDispose();

  /**
   * Releases what the value holds; called when the cache removes it.
   */
  void dispose();
}
