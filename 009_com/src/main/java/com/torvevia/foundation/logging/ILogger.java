package com.torvevia.foundation.logging;

/**
 * A named logger of the SDK. Obtained from {@link LoggerManager#getLogger(String)}.
 * The assert methods report a failed condition as an error with a stack trace; they do not throw.
 */
public interface ILogger
{
    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    void debug(Object message);

    void debug(Object message, Throwable t);

    void info(Object message);

    void info(Object message, Throwable t);

    void warn(Object message);

    void warn(Object message, Throwable t);

    void error(Object message);

    void error(Object message, Throwable t);

    void fatal(Object message);

    void fatal(Object message, Throwable t);

    void assertTrue(boolean condition);

    void assertTrue(boolean condition, String message);

    void assertNotNull(Object o, String message);

    void assertEqual(Object expected, Object actual);

    /**
     * Logs, at debug level, the call of a method with its arguments.
     */
    void logEntry(String className, String methodName, Object[] args);

    /**
     * Logs, at debug level, the value a method returned.
     */
    void logReturn(String className, String methodName, Object returnValue);
}
