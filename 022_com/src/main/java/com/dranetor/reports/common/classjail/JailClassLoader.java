package com.dranetor.reports.common.classjail;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

/**
 * URL class loader that accepts a null URL array and ignores null URLs when adding.
 */
class JailClassLoader extends URLClassLoader
{

    /**
     * @param urls
     */
    public JailClassLoader(URL[] urls)
    {
        // A null array becomes an empty one, which gives a loader with no entries.
        super((urls==null ? new URL[0] : urls));
    }

    /**
     * @param urls
     * @param parent
     */
    public JailClassLoader(URL[] urls, ClassLoader parent)
    {
        super((urls==null ? new URL[0] : urls), parent);
    }

    /**
     * Null URLs are skipped here, not passed on to URLClassLoader.
     */
    protected void addURL(URL url)
    {
        if (url != null)
            super.addURL(url);
    }
    
    public String toString()
    {
        return super.toString() + 
            " (URLs: " + Arrays.asList(getURLs()) + 
            (getParent() == null ? ")" : "; parent: " + getParent().toString() + ")");
    }

}
