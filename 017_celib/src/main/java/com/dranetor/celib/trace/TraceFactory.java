/*
 * Every getLogger, getTrace and getTracer method forwards to LoggerFactory.getLogger, a class by
 * its getName. Each name yields the same cached logger, whichever method or factory asked for it.
 */
package com.dranetor.celib.trace;

/**
 * Hands out the loggers of LoggerFactory under other names.
 */
public class TraceFactory
{
    public static Logger2 getLogger(String name)
    {
        return LoggerFactory.getLogger(name);
    }

    public static Logger2 getLogger(Class c)
    {
        return LoggerFactory.getLogger(c.getName());
    }

    /**
     * This returns the same logger as getLogger(name).
     */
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
}
