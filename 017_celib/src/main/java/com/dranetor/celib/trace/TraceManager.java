package com.dranetor.celib.trace;

/**
 * Hands out the loggers of LoggerFactory under other names.
 */
public class TraceManager
{
    public static Logger2 getLogger(String name)
    {
        return LoggerFactory.getLogger(name);
    }

    public static Logger2 getLogger(Class c)
    {
        return LoggerFactory.getLogger(c.getName());
    }

    public static Logger2 getTrace(String name)
    {
        return LoggerFactory.getLogger(name);
    }

    public static Logger2 getTrace(Class c)
    {
        return LoggerFactory.getLogger(c.getName());
    }

    public static Logger2 getTracer(String name)
    {
        return LoggerFactory.getLogger(name);
    }

    public static Logger2 getTracer(Class c)
    {
        return LoggerFactory.getLogger(c.getName());
    }

    /**
     * Drops the log4j configuration and reads the given configuration file (a .xml file as XML,
     * any other as properties).
     */
    public static void resetAndConfigure(String filename)
    {
        org.apache.log4j.LogManager.resetConfiguration();
        if (filename.toLowerCase().endsWith(".xml"))
            org.apache.log4j.xml.DOMConfigurator.configure(filename);
        else
            org.apache.log4j.PropertyConfigurator.configure(filename);
    }
}
