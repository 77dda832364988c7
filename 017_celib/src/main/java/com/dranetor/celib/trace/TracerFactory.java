package com.dranetor.celib.trace;

/**
 * Hands out the loggers of LoggerFactory under other names.
 */
public class TracerFactory
{
    public static Logger2 getTracer(String name)
    {
        return LoggerFactory.getLogger(name);
    }

    public static Logger2 getTracer(Class c)
    {
        return LoggerFactory.getLogger(c.getName());
    }
}
