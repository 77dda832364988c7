package com.dranetor.celib.classloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

/**
 * Loads classes and resources through the thread's context class loader, falling back to the
 * loader of this library. Hands on to the report library's helper, which does the same.
 */
public class ClassLoaderHelper
{
    public static Class loadClass(String name) throws ClassNotFoundException
    {
        return com.dranetor.sdk.occa.report.lib.trace.ClassLoaderHelper.loadClass(name);
    }

    /**
     * @return the stream, or null if the resource is not found
     */
    public static InputStream getResourceAsStream(String name)
    {
        return com.dranetor.sdk.occa.report.lib.trace.ClassLoaderHelper.getResourceAsStream(name);
    }

    public static URL getResource(String name)
    {
        return com.dranetor.sdk.occa.report.lib.trace.ClassLoaderHelper.getResource(name);
    }

    /**
     * @return every resource of that name that the context class loader (else this library's
     * loader) sees
     */
    public static Enumeration getResources(String name) throws IOException
    {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null)
            cl = ClassLoaderHelper.class.getClassLoader();
        return cl.getResources(name);
    }
}
