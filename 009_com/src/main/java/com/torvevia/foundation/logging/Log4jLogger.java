/*
 * Adapts the SDK logging interface to log4j: the level and is*Enabled methods pass their arguments
 * straight to one wrapped log4j Logger. The assert methods all end in assertTrue(boolean, String),
 * which logs a failed condition at error level with a stack trace and never throws. The tracing
 * methods check the debug level first, so their strings are built only when they would be written.
 */
package com.torvevia.foundation.logging;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Forwards to the log4j Logger of the same name.
 */
class Log4jLogger implements ILogger
{
    /**
     * Set once in the constructor; log4j's LogManager hands back the same Logger for the same
     * name, so loggers made for one name share its level and appenders.
     */
    private final Logger m_logger;

    Log4jLogger(String name)
    {
        m_logger = LogManager.getLogger(name);
    }

    public boolean isDebugEnabled()
    {
        return m_logger.isDebugEnabled();
    }

    public boolean isInfoEnabled()
    {
        return m_logger.isInfoEnabled();
    }

    public boolean isWarnEnabled()
    {
        return m_logger.isWarnEnabled();
    }

    public boolean isErrorEnabled()
    {
        return m_logger.isErrorEnabled();
    }

    public void debug(Object message)
    {
        m_logger.debug(message);
    }

    public void debug(Object message, Throwable t)
    {
        m_logger.debug(message, t);
    }

    public void info(Object message)
    {
        m_logger.info(message);
    }

    public void info(Object message, Throwable t)
    {
        m_logger.info(message, t);
    }

    public void warn(Object message)
    {
        m_logger.warn(message);
    }

    public void warn(Object message, Throwable t)
    {
        m_logger.warn(message, t);
    }

    public void error(Object message)
    {
        m_logger.error(message);
    }

    public void error(Object message, Throwable t)
    {
        m_logger.error(message, t);
    }

    public void fatal(Object message)
    {
        m_logger.fatal(message);
    }

    public void fatal(Object message, Throwable t)
    {
        m_logger.fatal(message, t);
    }

    public void assertTrue(boolean condition)
    {
        assertTrue(condition, "Assertion failed");
    }

    public void assertTrue(boolean condition, String message)
    {
        if (!condition)
        {
            // The AssertionError is only passed as the throwable to record where the check failed;
            // it is never thrown, so the caller goes on.
            m_logger.error(message, new AssertionError(message));
        }
    }

    public void assertNotNull(Object o, String message)
    {
        assertTrue(o != null, message);
    }

    public void assertEqual(Object expected, Object actual)
    {
        // Null-safe equality: a null expected matches only a null actual, otherwise
        // expected.equals decides; for instance "1" against Integer 1 fails and logs "Expected:1,
        // but was:1".
        if (expected == null ? actual != null : !expected.equals(actual))
        {
            assertTrue(false, "Expected:" + expected + ", but was:" + actual);
        }
    }

    public void logEntry(String className, String methodName, Object[] args)
    {
        if (!m_logger.isDebugEnabled())
        {
            return;
        }
        StringBuffer sb = new StringBuffer("Entering ").append(className).append('.').append(methodName).append('(');
        // A null args array gives empty parentheses, and {"a", null} for class C and method m
        // gives "Entering C.m(a, null)".
        if (args != null)
        {
            for (int i = 0; i < args.length; i++)
            {
                if (i > 0)
                {
                    sb.append(", ");
                }
                sb.append(args[i]);
            }
        }
        m_logger.debug(sb.append(')').toString());
    }

    public void logReturn(String className, String methodName, Object returnValue)
    {
        if (m_logger.isDebugEnabled())
        {
            m_logger.debug("Returning from " + className + '.' + methodName + ": " + returnValue);
        }
    }
}
