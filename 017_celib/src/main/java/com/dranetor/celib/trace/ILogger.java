/*
 * Implementations supply the check, level and enabled methods, and every default method forwards
 * to one of them. The assert, Throwable and trace forms therefore need no code of their own and
 * log exactly as their targets do.
 */
package com.dranetor.celib.trace;

/**
 * A named logger. The check methods log an error, with the stack where it happened, when their
 * condition fails; the assert and trace forms are other names for them and for debug output.
 */
public interface ILogger
{
    /**
     * check is the primitive that assertTrue, checkTrue and assertLog call, and a false cond is
     * the failing case.
     */
    public void check(boolean cond, String msg);

    public void checkNotNull(Object o, String nameOfObject);

    public void checkEquals(Object expected, Object actual);

    public void checkEqualsIgnoreCase(String expected, String actual);

    public void debug(Object obj);

    public void debug(Object obj, Throwable ex);

    public void error(Object obj);

    public void error(Object obj, Throwable ex);

    public void fatal(Object obj);

    public void fatal(Object obj, Throwable ex);

    public void info(Object obj);

    public void info(Object obj, Throwable ex);

    public void warn(Object obj);

    public void warn(Object obj, Throwable ex);

    /**
     * isTraceEnabled below defers to isDebugEnabled, so changing the debug level also switches
     * trace output.
     */
    public boolean isInfoEnabled();

    public boolean isDebugEnabled();

    public boolean isWarnEnabled();

    public boolean isErrorEnabled();

    public boolean isFatalEnabled();

    /**
     * The assert and checkTrue forms only forward, so whatever check does on a failed condition,
     * they do too.
     */
    public default void assertTrue(boolean cond, String msg)
    {
        check(cond, msg);
    }

    public default void checkTrue(boolean cond, String msg)
    {
        check(cond, msg);
    }

    public default void assertLog(boolean cond, String msg)
    {
        check(cond, msg);
    }

    public default void assertNotNull(Object o, String nameOfObject)
    {
        checkNotNull(o, nameOfObject);
    }

    public default void assertEquals(Object expected, Object actual)
    {
        checkEquals(expected, actual);
    }

    public default void assertEqualsIgnoreCase(String expected, String actual)
    {
        checkEqualsIgnoreCase(expected, actual);
    }

    /**
     * Trace output is debug output.
     */
    public default boolean isTraceEnabled()
    {
        return isDebugEnabled();
    }

    public default void trace(String msg)
    {
        // trace logs at debug level, so a logger with debug disabled drops it.
        debug(msg);
    }

    /**
     * Traces a named value as name=value.
     */
    public default void traceValue(Object value, String name)
    {
        // The name=value text is built only when debug is enabled, so a disabled logger skips the
        // concatenation. A null value shows as the text null.
        if (isDebugEnabled())
            debug(name + "=" + value);
    }

    /**
     * Logs an error that should not have happened.
     */
    public default void unexpected(String msg, Throwable ex)
    {
        // This logs at error level with the throwable, the same as error(msg, ex).
        error(msg, ex);
    }

    /**
     * These Throwable-suffixed names pass both arguments unchanged to the two-argument level
     * methods.
     */
    public default void debugThrowable(Object obj, Throwable ex)
    {
        debug(obj, ex);
    }

    public default void infoThrowable(Object obj, Throwable ex)
    {
        info(obj, ex);
    }

    public default void warnThrowable(Object obj, Throwable ex)
    {
        warn(obj, ex);
    }

    public default void errorThrowable(Object obj, Throwable ex)
    {
        error(obj, ex);
    }

    public default void fatalThrowable(Object obj, Throwable ex)
    {
        fatal(obj, ex);
    }
}
