package com.dranetor.reports.common.classjail;

import com.dranetor.reports.common.engine.ConfigurationManager;
import com.dranetor.reports.common.engine.Engine;
import com.dranetor.reports.common.engine.config.ConfigurationObserver;
import com.dranetor.reports.common.engine.config.CrystalConfiguration;
import com.dranetor.reports.common.engine.config.ObservableConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.JarFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the class loader built from the configured classpath and rebuilds it
 * when the classpath configuration changes.
 */
public class ClassJail implements ConfigurationObserver
{
    /**
     * the default instance of ClassJail
     */
    private static ClassJail instance = null;
    
    /**
     * the urls here may change dynamically, so we also store the source config string
     */
    private JailClassLoader loader;

    /**
     * Provides the ability to register classes that should be returned - bypass the normal class loader.
     * Useful when there's no way to guarantee that the same class loader will be used each time.
     */
    private Map<String, Class<?>> preloadedClasses;
    
    /**
     * current classpath
     */
    private String currentClassPath;
    
    
    /**
     * our logger
     */
    private static final Logger logger = LogManager.getLogger(ClassJail.class.getName());
	
    /**
     * Private so that instances come only from getDefault, which also registers the new instance
     * as a configuration observer.
     */
    private ClassJail()
    {
    
    }
    
    /**
     * @return the default instance of ClassJail
     */
    public static synchronized ClassJail getDefault()
    {
        // Creates the single instance on first call. It is registered with the engine's
        // configuration manager right after creation and is never registered again.
        if (instance == null)
        {
            instance = new ClassJail();
            // After registration, configurationChanged rebuilds the loader when the classpath
            // setting changes.
            Engine.getDefault().getConfigurationManager().addObserver(instance);
            logger.debug("New ClassJail instanciated and registered with ConfigurationManager");
        }
        return instance;
    }
    

    
    //--------------------------------------------------------------------------
    /**
     * allows ClassJail to register itself with a ConfigurationManager instance
     * to get the prefix of configuration settings it is interested in
     * @return "classpath"
     */
    public String getKeyPrefix()
    {
    	// This is the key of CONFIG_CLASSPATH, whose value is "classpath".
    	return ConfigurationManager.CONFIG_CLASSPATH.getKey();
    }

    
    /**
     * get the binary name of the specified class, if found on the path
     * @param className
     * @return binary file (jar/zip) name, or null if not found
     */
    public synchronized String getBinaryNamefromClassName(String className)
    {
        // extract the urls from the current classpath
        URL[] currentClassPathURLs = getClassPath();
        
        // loop over all url's
        for (URL currentClassPathURL : currentClassPathURLs)
        {
            // create a new classloader for each url
            URL[] newURLs = new URL[1];
            // Each classpath entry gets its own one-URL loader, so a hit points to that entry. The
            // parent is defaultParentLoader, and URLClassLoader asks the parent first, so the class
            // file is first looked up in this entry alone before the class is loaded.
            newURLs[0] = currentClassPathURL;
                    
            // establish the new LoadClass with this urllist.
            JailClassLoader binaryLoader = new JailClassLoader(
                    newURLs, defaultParentLoader());
            
            try
            {
            
                // now load this class using this class loader
                @SuppressWarnings("unused")
                Class<?> testClass = binaryLoader.findResource(className.replace('.', '/') + ".class") != null
                        ? binaryLoader.loadClass(className) : null;
                
                // testClass is null when this entry does not hold the class file, so this branch
                // runs only when the class was found in this entry.
                if (testClass != null)
                {
                    // we succeeded in finding the class
                    // get binary 'short' file name
                    String fileName = currentClassPathURL.getFile();
                    
                    // Example: "/opt/lib/foo.jar" gives "foo.jar". A path ending in "/" is
                    // returned whole, because nothing follows the last slash.
                    int index = fileName.lastIndexOf("/");
                    if (index >= 0 && index < fileName.length() - 1)
                    {
                        return fileName.substring(index + 1);
                    }
                    else
                    {
                        return fileName;
                    }
                }
            }
            catch (ClassNotFoundException e)
            {
                // A miss in one entry is only logged, and the loop goes on to the next entry.
                logger.error("Unable to find class: " + className);
            }
            finally
            {
                // This runs for every entry, on both hit and miss, and also after the return
                // above. It opens the entry path as a jar and closes it again. An entry that
                // cannot be opened as a jar, such as a directory, throws IOException here.
                try
                {
                    binaryLoader.close();
                }
                catch (IOException e)
                {
                    logger.error("Unable to close class loader for: " + currentClassPathURL);
                }
                try
                {
                    // get the filename
                    String fileName = currentClassPathURL.getFile();
                    
                    // and attempt to close the JAR
                    JarFile jarFile = new JarFile(fileName);
                    jarFile.close();
                } 
                catch (IOException e)
                {
                   // The IOException is logged and not rethrown. The message names the JarFile
                   // class, not the entry.
                   logger.error("Unable to close jar file: " + JarFile.class.getName());
                }                
            }
        }        
        
        // Returns null when no entry yields the class, including when the classpath is empty.
        return null;
    }
	
    /**
     * Builds the loader from the CONFIG_CLASSPATH value, split on File.pathSeparator. The parent
     * is defaultParentLoader.
     */
    private void createNewLoader(CrystalConfiguration config)
	{
	    logger.debug("Creating a new Class Loader based on current configuration");	    
	    String classpathval = config.getValue(ConfigurationManager.CONFIG_CLASSPATH);
	    
	    if (logger.isDebugEnabled())
	        logger.debug("classpath: " + classpathval);
	    
	    // An unchanged value keeps the current loader. addToClassPath sets currentClassPath to
	    // null, so the next call always rebuilds, and the new loader drops URLs that were added at
	    // runtime.
	    if (currentClassPath != null && currentClassPath.equals(classpathval))
	    {
	        logger.debug("Same classpath; reusing the old loader");
	        return;
	    }
		// StringTokenizer skips empty segments. With ":" as separator, "/a.jar::/b" gives two
		// entries, and "" gives none, which yields an empty URL array.
		StringTokenizer tok = new StringTokenizer(classpathval, File.pathSeparator);
		
		// The array is sized to the token count up front, and i walks it in step with the tokens.
		URL[] urls = new URL[tok.countTokens()];
		int i = 0;
		while (tok.hasMoreTokens())
		{
			String entry = tok.nextToken();
			try
			{
                // go through URI so that characters in the file name are escaped
                urls[i] = new File(entry).toURI().toURL();
			} 
			catch (MalformedURLException e)
			{
				// log and leave this entry empty
				logger.warn("Invalid classpath entry in the configuration: \"" + entry + "\"", e);
				// The slot holds null, so the array length still equals the token count.
				urls[i] = null;
			}
			i++;
		}
		
        // now we have the new array
        loader = new JailClassLoader(urls, defaultParentLoader());
        // This is set only after the loader is replaced, so the equality check above compares
        // against the value the current loader was built from.
        currentClassPath = classpathval;
	}
	
	/**
	 * Rebuilds the loader from the changed configuration. If the classpath value is the same as
	 * last time, the existing loader stays.
	 */
	public synchronized void configurationChanged(ObservableConfiguration config)
	{
	    logger.debug("Configuration change detected; parsing new classpath");
	    createNewLoader(config);
	}
 
    /**
     * The parent is the loader that loaded ClassJail. Under parent-first delegation, classes it
     * can see win over the configured entries.
     */
    private ClassLoader defaultParentLoader()
    {
        return getClass().getClassLoader();
    }

    /**
     * The loader is built on first use from the engine's configuration manager.
     */
    private synchronized JailClassLoader getLoader()
    {
        if (loader == null)
        {
            createNewLoader(Engine.getDefault().getConfigurationManager());
        }
        
        return loader;
    }

    /**
     * get the current class laoder
     * @return the current class laoder
     */
    public ClassLoader getClassLoader()
    {
		// Returns the loader current at call time. A later rebuild replaces it, and callers
		// holding this reference keep the old URLs.
		return getLoader();
    }
 
    /**
     * add a new Url to the class path
     * @param url the URL to add to the list of class path entries
     */
    public synchronized void addToClassPath(URL url)
    {
        // Adds the URL to the existing loader in place. A null URL is ignored by JailClassLoader.
        getLoader().addURL(url);
        
        // no longer current - must be regenerated when current classpath is requested
        currentClassPath = null;
    }
    
    /**
     * get the current class path
     * @return the current classpath (a list of urls...)
     */
    public URL[] getClassPath()
    {
        // Includes URLs added through addToClassPath as well as the configured entries.
        return getLoader().getURLs();
    }

    /**
     * Loads a class from the loader returned by {@link #getClassLoader()}
     */
    public Class loadClass(String name) throws ClassNotFoundException
    {
        // Registered classes take precedence over the loader, so the same Class object comes back
        // even after the loader is rebuilt. The map is null until the first registration.
        if (preloadedClasses != null) {
            Class klass = preloadedClasses.get(name);
            if (klass != null)
                return klass;
        }
    
        return getLoader().loadClass(name);
    }
    
    
    /**
     * registers a class which must be returned by {@link #loadClass(String) loadClass} instead of being loaded by the class loader
     * 
     * @param klass
     */
    public void registerPreloadedClass(Class klass) {
        if (klass == null)
            return;
            
        if (preloadedClasses == null)
            preloadedClasses = new HashMap<String, Class<?>>();
            
        // The map is keyed by binary name. Registering another class with the same name replaces
        // the earlier one.
        preloadedClasses.put(klass.getName(), klass);
    }
}
