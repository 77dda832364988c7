/*
 * getLogger caches one logger per name in a map guarded by the map's own monitor. Concurrent
 * callers asking for a new name therefore get the same instance.
 */
package com.dranetor.celib.trace;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the loggers, one per name; log4j does the logging.
 */
public class LoggerFactory
{
    private static final Map s_loggers = new HashMap();

    public static Logger2 getLogger(String name)
    {
        synchronized (s_loggers)
        {
            Logger2 logger = (Logger2) s_loggers.get(name);
            if (logger == null)
            {
                logger = new Log4jLogger(name);
                s_loggers.put(name, logger);
            }
            return logger;
        }
    }

    public static Logger2 getLogger(Class c)
    {
        // A class shares the logger of its fully qualified name.
        return getLogger(c.getName());
    }
}
