/*
 * Decides once, at class initialization, whether tracing is on, and hands out loggers to match. If
 * the crystal.report.rassdk.trace system property says true, on or yes, it picks a configuration
 * resource and points log4j's LoggerContext at it, and getLogger then returns new ReportSDKLogger
 * objects. Otherwise, or if any of that setup throws, every getLogger call returns one shared
 * DumbLogger. reInitialize re-reads the properties and reconfigures log4j, but it leaves the
 * factory and NDC chosen at class load unchanged.
 */
package com.dranetor.sdk.occa.report.lib.trace;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;

public class TraceManager {

    public static final String DEFAULT_CONFIGURATION_FOLDER = "META-INF/CrystalReportRASSDK.Trace";
    public static final String DEFAULT_CONFIGURATION = "basic";

    private interface LoggerFactory {
        ILogger makeLogger (String name);
    }

    //------------------------------------------------------------------------
    //  static fields
    //------------------------------------------------------------------------
    private static LoggerFactory s_loggerFactory;
    /**
     * Written by the static initializer and by reInitialize. resetAndConfigure does nothing while
     * this is false, so it must be set before that call.
     */
    private static boolean TRACE;
    private static INDC s_ndc;

    static {
        Properties props = System.getProperties();
        Map insensSystemProps = new HashMap(props);

        TRACE = checkTraceFlag(insensSystemProps);
        if (TRACE) {
            try {
                String override = (String)insensSystemProps.get("crystal.report.rassdk.trace.override");
                String resource = null;
                // Example: override "TRUE" with no configuration property still gives "basic".
                // Without override, the configuration property is ignored.
                if (override != null && "true".equalsIgnoreCase(override)) {
                    // load the resource specified
                    resource = (String) insensSystemProps.get("crystal.report.rassdk.trace.configuration");
                    if (resource == null) {
                        resource = DEFAULT_CONFIGURATION;
                    }
                }
                else {
                    resource = DEFAULT_CONFIGURATION;
                }
                resetAndConfigure(resource);

                s_ndc = new DumbNDC();
                s_loggerFactory = new LoggerFactory() {
                    public ILogger makeLogger (String name) {
                        return new ReportSDKLogger(name);
                    }
                };
            } catch (Throwable t){
                // Could not initialize the logger, fall back to dumb loggers
                TRACE = false;
                // Any Throwable from setup lands here, Errors included. TRACE has just been
                // cleared, so resetAndConfigure stays a no-op until reInitialize sets it again.
                final ILogger dumpLogger = new DumbLogger();
                s_loggerFactory = new LoggerFactory() {
                    public ILogger makeLogger (String name) {
                        return dumpLogger;
                    }
                };
                s_ndc = new DumbNDC();
            }
        }
        else {
        	final ILogger dumpLogger = new DumbLogger();
            s_loggerFactory = new LoggerFactory() {
                public ILogger makeLogger (String name) {
                    return dumpLogger;
                }
            };
            s_ndc = new DumbNDC();
        }

    }

    /**
     * The match ignores case, so "Yes" or "ON" enable tracing, while "1", any other value or an
     * absent property disable it.
     */
    private static boolean checkTraceFlag(Map props) {
        String trace = (String) props.get("crystal.report.rassdk.trace");
        if (trace == null)
            return false;
        if (trace.equalsIgnoreCase("true") ||
                trace.equalsIgnoreCase("on") || trace.equalsIgnoreCase("yes"))
            return true;

        return false;
    }

    /**
     * Resets the Logger configuration from code.
     * The configuration is only reset if tracing is enabled through the
     * crystal.report.rassdk.trace system property.
     * @param resource
     */
    public static void resetAndConfigure(String resource ) {
        
        if (TRACE) {
        	URL url = null;
            // Lookup order starts with the folder resource, so "basic" becomes
            // "META-INF/CrystalReportRASSDK.Trace/basic.properties". Next the string is parsed as
            // a URL such as "file:/x/trace.xml". If it is not a well-formed URL, a classpath
            // resource with exactly that name is tried.
            url = ClassLoaderHelper.getResource(DEFAULT_CONFIGURATION_FOLDER + "/" + resource + ".properties");
            if(url == null){
                try{
                    url = new URL(resource);            
                }catch (MalformedURLException e){
                    url = ClassLoaderHelper.getResource(resource); 
                }
            }
        	
            
            if (url != null) {
            	
            	final String DEFAULT_INIT_OVERRIDE_KEY = "log4j.defaultInitOverride";
            	// This property is set for the whole JVM and is not restored afterwards.
            	System.setProperty(DEFAULT_INIT_OVERRIDE_KEY, "true");

            	LoggerContext context = (LoggerContext) LogManager.getContext(false);
        		
        		try {
					// setConfigLocation makes the context reload from the given URI. If the URL
					// cannot be turned into a URI, the stack trace is printed and the old
					// configuration stays in place.
					context.setConfigLocation(url.toURI());
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

            }
        }    
    }  
    
    
    /**
     * Re-reads the crystal.report.rassdk.trace system properties at run time
     * and reconfigures the logging accordingly.
     */
    public static void reInitialize ()
    {
        Properties props = System.getProperties();
        Map insensSystemProps = new HashMap(props);

        // If the flag is now off, only TRACE changes, and log4j keeps whatever configuration it
        // already has.
        TRACE = checkTraceFlag(insensSystemProps);

        if (TRACE) {
            try {
                String override = (String)insensSystemProps.get("crystal.report.rassdk.trace.override");
                // The configuration property is read only when override is "true", as in the
                // static block; otherwise "basic" is used.
                String resource = null;
                if (override != null && "true".equalsIgnoreCase(override)) {
                    resource = (String) insensSystemProps.get("crystal.report.rassdk.trace.configuration");
                }
                if (resource == null) {
                    resource = DEFAULT_CONFIGURATION;
                }
                resetAndConfigure(resource);
            }
            catch(Throwable t) {
                // Could not initialize the logger ignore it
            }
        }
    }

    public static ILogger getLogger(String name) {
        return s_loggerFactory.makeLogger(name);
    }

    public static ILogger getLogger(Class clazz) {
        // Class.getName is used, so a nested class is named like "Outer$Inner"; a null clazz
        // throws NullPointerException.
        return s_loggerFactory.makeLogger(clazz.getName());
    }

    public static INDC getNDC() {
        // Every branch of the static initializer stores a DumbNDC, so this always returns one.
        return s_ndc;
    }

}
