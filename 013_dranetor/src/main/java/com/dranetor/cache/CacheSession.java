package com.dranetor.cache;

/**
 * A cache of one session in front of a shared cache: entries put here belong to the session, and a
 * key the session does not hold is looked up in the shared cache.
 */
public class
CacheSession extends Cache
{
  private Cache parent;

  public CacheSession(Cache parent)
  {
    this.parent = parent;
  }

  public synchronized Object get(String key)
  {
    Object value = super.get(key);
    if (value == null && parent != null)
    {
      value = parent.get(key);
    }
    return value;
  }
}
