package com.dranetor.celib.trace;

/**
 * Hands out the loggers of LoggerFactory under other names.
 */
public class TraceLogFactory
{
    public static Logger2 getLog(String name)
    {
        return LoggerFactory.getLogger(name);
    }

    public static Logger2 getLog(Class c)
    {
        return LoggerFactory.getLogger(c.getName());
    }
}
