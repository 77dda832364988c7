/*
 * Resolves classes and classpath resources through one strategy object, chosen once from the
 * java.version system property when the class is initialized. Each public static method forwards
 * to s_classLoader. When the version is present and does not start with "1.1", lookups try the
 * thread's context class loader first and then fall back to other loaders. A missing version, or
 * one starting with "1.1", selects a strategy built on Class.forName and class-relative resource
 * lookup.
 */
package com.dranetor.sdk.occa.report.lib.trace;

import java.io.InputStream;
import java.net.URL;

public class ClassLoaderHelper {
    /**
     * Assigned exactly once by the static initializer below, so it is set before any static method
     * can run.
     */
    private static IClassLoader s_classLoader;

    private interface IClassLoader {
        Class loadClass (String name) throws ClassNotFoundException;
        InputStream getResourceAsStream (String name);
        URL getResource(String resource);
    }

    public static Class loadClass (String name) throws ClassNotFoundException {
        return s_classLoader.loadClass(name);
    }

    public static InputStream getResourceAsStream (String name) {
        return s_classLoader.getResourceAsStream(name);
    }

    public static URL getResource(String resource) {
        return s_classLoader.getResource(resource);
    }

    static {
        String version = System.getProperty("java.version");
        // If the JVM is higher-than/equal-to 1.2...
        if (version != null && !version.startsWith("1.1")) {
            s_classLoader = new IClassLoader()
            {
                public Class loadClass (String name) throws ClassNotFoundException{
                    try{
                       // getContextClassLoader may return null. The resulting NullPointerException
                       // is caught like a ClassNotFoundException, and Class.forName then loads
                       // through the loader that defined this helper.
                       return Thread.currentThread().getContextClassLoader().loadClass(name);
                    }catch(Exception e){
                        // The context class loader could not load the class,
                        // fall back to the native class loader.
                        return Class.forName(name);
                    }
                }
        
                /**
                 * This method will return an input stream to access a resource.
                 *
                 * @param name The name of the resource to get a stream for.
                 *
                 * @return The stream, or null if not found.
                 */
                public InputStream getResourceAsStream(String name)
                {
                    InputStream result = null;
                    ClassLoader cl = Thread.currentThread().getContextClassLoader();

                    // A null context loader is skipped, and a null result from any loader moves on
                    // to the next, ending with the system class loader. Null comes back only when
                    // all three lookups miss.
                    if (cl != null) {
                        result = cl.getResourceAsStream(name);
                    }
                    if (result == null) {
                        // getClass() here is the anonymous class, so this is the loader that
                        // loaded ClassLoaderHelper.
                        result = getClass().getClassLoader().getResourceAsStream(name);
                        if (result == null) {
                            result = ClassLoader.getSystemResourceAsStream(name);
                        }
                    }
                    return result;
                }

                public URL getResource(String resource) {
                    ClassLoader cl = Thread.currentThread().getContextClassLoader();
                    URL result = null;

                    if (cl != null)
                        result = cl.getResource(resource);

                    if (result == null) {
                        result = getClass().getClassLoader().getResource(resource);
                        if (result == null)
                            result = ClassLoader.getSystemResource(resource);
                    }
                    
                    return result;        
                }
            };
        }
        else // we run under JVM1.1
        {
            s_classLoader = new IClassLoader()
            {
                public Class loadClass (String name) throws ClassNotFoundException{
                    return Class.forName(name);
                }

                public InputStream getResourceAsStream (String name) {
                    // Class.getResourceAsStream resolves a name without a leading slash against
                    // this package, so "x.properties" becomes
                    // "com/dranetor/sdk/occa/report/lib/trace/x.properties". The ClassLoader
                    // lookups in the other strategy treat names as absolute instead.
                    InputStream stream = getClass().getResourceAsStream(name);
                    if (stream==null)
                        stream = ClassLoader.getSystemResourceAsStream(name);
                    return stream;
                }

                public URL getResource(String resource) {
                    URL url = getClass().getResource(resource);
                    if (url == null)
                        url = ClassLoader.getSystemResource(resource);                        
                    return url;
                }
            };
        }
    }
}
