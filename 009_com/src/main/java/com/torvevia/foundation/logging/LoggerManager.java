package com.torvevia.foundation.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the SDK's loggers, one per name. The logging itself is done by log4j.
 */
public final class LoggerManager
{
    private static final Map s_loggers = new HashMap();

    private LoggerManager()
    {
    }

    public static ILogger getLogger(String name)
    {
        synchronized (s_loggers)
        {
            ILogger logger = (ILogger) s_loggers.get(name);
            if (logger == null)
            {
                logger = new Log4jLogger(name);
                s_loggers.put(name, logger);
            }
            return logger;
        }
    }

    public static ILogger getLogger(Class c)
    {
        return getLogger(c.getName());
    }
}
