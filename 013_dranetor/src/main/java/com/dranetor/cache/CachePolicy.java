package com.dranetor.cache;

/**
 * How Cache keeps one entry: its priority and cost count against the cache's size limit, and it
 * expires after the given number of minutes without access (a negative number: never).
 */
public class
CachePolicy
{
  private int priority = 0;
  private int cost = 0;
  private long expiryMinutes = 0;

  public CachePolicy()
  {
  }

  public int getPriority()
  {
    return priority;
  }

  public void setPriority(int priority)
  {
    this.priority = priority;
  }

  public int getCost()
  {
    return cost;
  }

  public void setCost(int cost)
  {
    this.cost = cost;
  }

  public long getExpiryMinutes()
  {
    return expiryMinutes;
  }

  public void setExpiryMinutes(long expiryMinutes)
  {
    this.expiryMinutes = expiryMinutes;
  }
}
