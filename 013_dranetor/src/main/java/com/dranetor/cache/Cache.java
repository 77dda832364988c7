package com.dranetor.cache;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * Synchronized map from string keys to values with per-entry expiry. A daemon CacheCleaner thread
 * periodically evicts expired entries.
 */
public class
Cache
{
  private int sizeLimit = 0;                              // max total cost of the entries in the cache
  private int entryLimit = 10;                            // max number of entries to allow at once
  private Hashtable entries = new Hashtable();    // list of entries
  private CacheCleaner cleaner = null;                    // background thread, periodically purge the cache
  private long timeout = 30 * 1000;                       // how often (millis) should the cleaning occur?
  private CachePolicy defaultPolicy = new CachePolicy();
  private long totalCost = 0;                             // total costs of entries in the cache

  public Cache()
  {
    // Used by put when no policy is given.
    defaultPolicy.setExpiryMinutes(30);
  }

  public synchronized void put(String key, Object value, CachePolicy policy)
  {
    //---------------------------------------------------------------------------
    //	The algorithm for new entries:
    //
    //	If the new size of the cache exceeds sizelimit or entrylimit,
    //	evict all entries which have expired. Will leave disposable objects
    //  not ready for disposal and non expired objects
    //---------------------------------------------------------------------------

    // default if no policy was specified
    if (policy == null) {
      policy = defaultPolicy;
    }
    int    newPriority = policy.getPriority(); // The priority of this item
    int    cost        = policy.getCost(); // The cost of this item
    long   newExpiry   = policy.getExpiryMinutes(); // The ttl for this item

    // see if an entry already exists in the cache
    int oldCost = 0;

    CacheEntry entry = (CacheEntry)
      (entries.get(key));
    // An existing key keeps its entry, and its fields are overwritten below.
    if (entry == null)
    {
      entry = new CacheEntry();
      entries.put(key, entry);
    }
    else
    {
      // remember the old cost for calculating the total later
      oldCost = entry.cost;
    }

    // save the new entry
    entry.value = value;
    entry.lastAccess = now();
    // Converts minutes to milliseconds, so 30 becomes 1,800,000. A negative value means the entry
    // never expires.
    entry.expiry = newExpiry * 60 * 1000;
    entry.priority = newPriority;
    entry.cost = cost;

    totalCost = totalCost - oldCost + cost;

    // do a quick cleanup, is the number of keys within the size limits?
    if (entryLimit < entries.size() || sizeLimit > 0 && sizeLimit < totalCost)
    {
      // Removes only expired entries, so the cache can stay above its limits afterwards.
      evict(true, true);
    }
    // make sure that a background thread is running to perform cleanup
    if (cleaner == null)
    {
      cleaner = new CacheCleaner(this, timeout);
      synchronized(cleaner)
      {
        cleaner.setDaemon(true);
        cleaner.start();
      }
    }
  }

  /**
   * Is this entry expired? If so, can it be disposed?
   */
  private boolean isExpired(CacheEntry entry)
  {
    long age = entry.getAge();
    // An expiry of 0 counts as expired at the next check.
    boolean expired = entry.expiry >= 0 && age >= entry.expiry;

    if (!expired)
    {
      // Entry is still valid
      return false;
    }
    else if (entry.value instanceof Disposable)
    {
      // Can it be disposed?
      return ((Disposable) entry.value).isReadyToDispose();
    }
    else
    {
      // No special handling required - it is expired
      return true;
    }
  }

  /**
   * With onlyExpired, removes expired entries and recurses into nested Cache values. Without it,
   * disposes and removes every entry.
   */
  synchronized void evict(boolean oldest, boolean onlyExpired)
  {
    Enumeration e = entries.keys();

    while (e.hasMoreElements())
    {
      Object o = e.nextElement();

      CacheEntry entry = (CacheEntry) entries.get(o);

      if (entry == null)
      {
        continue;
      }

      if (onlyExpired)
      {
        if (isExpired(entry))
        {
          disposeValue(entry.value);
          entries.remove(o);
          totalCost -= entry.cost;
        }
        else if (entry.value instanceof Cache)
        {
          // recurse ourselves deep
          Cache tempCache = (Cache)entry.value;

          if (tempCache != null)
          {
            tempCache.evict(oldest, onlyExpired);
          }
        }
      }

      else
      {
        disposeValue(entry.value);
        entries.remove(o);
        totalCost -= entry.cost;
      }
    }

    // An empty cache needs no cleaner. put creates a new one when needed.
    if (entries.size() == 0 && cleaner != null)
    {
      // background cleaner should not be needed
      cleaner.setStopped(true);
      cleaner = null;
    }
  }

  public void clear()
  {
    evict(false, false);
  }

  private void disposeValue(Object value)
  {
    // real classes should dispose themselves
    if (value instanceof Disposable)
    {
      ((Disposable) value).dispose();
    }
  }

  public Cache createSession()
  {
    return new CacheSession(this);
  }

  protected void finalize() throws Throwable
  {
    clear();
  }

  public synchronized Object get(String key)
  {
    // is the key in the cache
    CacheEntry entry = (CacheEntry)
      (entries.get(key));

    if (entry != null)
    {
      // update last access time (and return the item)
      entry.lastAccess = now();
      return entry.value;
    }
    else
    {
      return null;
    }
  }

  public synchronized long getTimeout()
  {
    return timeout;
  }

  public synchronized int getEntryLimit()
  {
    return entryLimit;
  }

  public synchronized int getSizeLimit()
  {
    return sizeLimit;
  }

  public synchronized void setEntryLimit(int elimit)
  {
    this.entryLimit = elimit;

    // Removes only expired entries, so the entry count may still exceed the new limit.
    if (entryLimit < entries.size())
    {
      evict(false, true);
    }
  }

  private static long now()
  {
    return new GregorianCalendar().getTime().getTime();
  }

  public synchronized void remove(String key)
  {
    CacheEntry entry = (CacheEntry) entries.get(key);
    if (entry != null)
    {
      entries.remove(key);
      totalCost -= entry.cost;
    }
  }

  public synchronized void setTimeout(long timeout)
  {
    this.timeout = timeout;
  }

  public synchronized void setSizeLimit(int slimit)
  {
    this.sizeLimit = slimit;

    if (totalCost > sizeLimit)
    {
      evict(false, true);
    }
  }

  // An item stored in the cache
  class CacheEntry
  {
    long     lastAccess;
    long     expiry;
    int      priority;
    int      cost;
    Object   value;

    boolean  pinned;

    CacheEntry()
    {
      this.value = null;
      this.lastAccess = 0;
      this.expiry = 0;
      this.priority = 0;
      this.cost = 0;
      this.pinned = false;
    }

    long getAge()
    {
      long appAge = 0;
      long now = now();

      if (now < lastAccess)
      {
        // the clock rolled, give the object some more time
        // to make up for us rolling over
        appAge = 0;
      }
      else
      {
        appAge = now - lastAccess;
      }

      return appAge;
    }
  }
}
