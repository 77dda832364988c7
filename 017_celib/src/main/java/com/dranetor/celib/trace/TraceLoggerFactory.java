package com.dranetor.celib.trace;

/**
 * Hands out the loggers of LoggerFactory under other names.
 */
public class TraceLoggerFactory
{
    public static Logger2 getLogger(String name)
    {
        return LoggerFactory.getLogger(name);
    }

    public static Logger2 getLogger(Class c)
    {
        return LoggerFactory.getLogger(c.getName());
    }
}
