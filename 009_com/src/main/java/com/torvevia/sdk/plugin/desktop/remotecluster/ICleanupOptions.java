package com.torvevia.sdk.plugin.desktop.remotecluster;

import java.util.Date;

/**
 * How the replicated objects of a remote cluster are cleaned up.
 */
public interface ICleanupOptions
{
    /**
     * @return hours between two cleanups.
     */
    public int getCleanupInterval();

    public void setCleanupInterval(int hours);

    /**
     * @return the most CUIDs one cleanup pass returns, -1 for no limit.
     */
    public int getMaxCUIDsReturned();

    public void setMaxCUIDsReturned(int max);

    /**
     * @return the CUID the next cleanup pass starts from, empty to start from the first.
     */
    public String getNextStartCUID();

    public void setNextStartCUID(String cuid);

    /**
     * @return when the last cleanup ran, null if it never ran.
     */
    public Date getLastCleanupTime();
}
