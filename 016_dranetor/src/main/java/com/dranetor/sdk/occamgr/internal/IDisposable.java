package com.dranetor.sdk.occamgr.internal;

/**
 * An object kept in a web session that frees what it holds when the session ends. Objects with a
 * lower order are disposed first.
 */
public interface IDisposable
{
    /**
     * Frees what this object holds.
     *
     * @param distributable whether the session it was kept in is distributable
     */
    void dispose(boolean distributable);

    /**
     * @return true once this object has been disposed
     */
    boolean isDisposed();

    /**
     * @return the order in which this object is disposed among the others of its session
     */
    int getOrder();
}
