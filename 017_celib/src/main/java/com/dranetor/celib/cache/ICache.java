package com.dranetor.celib.cache;

/**
 * A cache whose missing values a Loader fetches.
 */
public interface ICache
{
    /**
     * @return the value cached for the key; one that is missing or expired is fetched by the
     * loader, which gets the user data as the only element of its array, and kept
     * @throws LoaderException wrapping what the loader threw
     */
    public Object get(Object key, Object userData, Loader loader) throws LoaderException;

    /**
     * Fetches the value of a key.
     */
    public interface Loader
    {
        public Object load(Object key, Object[] aUserData) throws Exception;
    }

    /**
     * A loader failed; getWrappedException gives what it threw.
     */
    public class LoaderException extends Exception
    {
        public LoaderException(Throwable cause)
        {
            super(cause);
        }

        public Throwable getWrappedException()
        {
            return getCause();
        }
    }
}
