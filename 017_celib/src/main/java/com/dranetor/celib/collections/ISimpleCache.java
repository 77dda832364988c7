package com.dranetor.celib.collections;

/**
 * A cache whose entries expire after a time and are fetched again by a refresh helper.
 */
public interface ISimpleCache
{
    /**
     * @param refreshParms handed to the helper
     * @return the cached value of the key, fetched through the helper when it is missing,
     * expired or outdated
     * @throws RefreshException when the helper fails; it carries the helper's exception
     */
    public Object get(Object key, Object[] refreshParms, IRefreshHelper helper) throws RefreshException;

    /**
     * Drops the entry of the key.
     */
    public void remove(Object key);

    /**
     * Fetches the values of a cache.
     */
    public interface IRefreshHelper
    {
        /**
         * @return true when the cached value must be fetched again although it has not expired
         */
        public boolean isCacheOutdated(Object cached, Object[] refreshParms);

        public Object refresh(Object key, Object[] refreshParms) throws Exception;
    }

    /**
     * The refresh helper failed.
     */
    public static class RefreshException extends Exception
    {
        private final Exception m_reason;

        public RefreshException(Exception reason)
        {
            super(reason);
            m_reason = reason;
        }

        /**
         * @return the exception that the refresh helper threw
         */
        public Exception getReason()
        {
            return m_reason;
        }
    }
}
