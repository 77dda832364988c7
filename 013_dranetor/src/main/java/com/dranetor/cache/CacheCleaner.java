/*
 * Background thread that sleeps interval milliseconds, then calls cache.evict(true, true),
 * repeating until setStopped(true); the flag is checked only after each pass, so one more eviction
 * can follow a stop.
 */
package com.dranetor.cache;

public class
CacheCleaner extends Thread
{
  private Cache cache = null;
  private boolean stopped = false;
  private long interval = 5000;

  public CacheCleaner(Cache cache, long timeout)
  {
    this.cache = cache;
    interval = timeout;
  }

  public void run()
  {
    while (!stopped)
    {
      try
      {
        Thread.sleep(interval);
      }
      catch (InterruptedException e)
      {
      }

      cache.evict(true, true);
    }
  }

  public void setStopped(boolean stop)
  {
    this.stopped = stop;
  }
}
