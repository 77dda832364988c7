package com.dranetor.sdk.logging.internal;

/**
 * The SDK's trace API: level checks, messages by level and assertions that are logged when they
 * fail. CETraceManager hands out TraceAdapters that implement it over a celib tracer.
 */
public interface ITracer
{
    void assertLog(boolean expr, String msg);

    void assertNotNull(Object obj, String msg);

    void assertEquals(Object expected, Object actual);

    void assertEqualsIgnoreCase(String expected, String actual);

    void debug(Object obj);

    void debug(Object obj, Throwable ex);

    void error(Object obj);

    void error(Object obj, Throwable ex);

    void fatal(Object obj);

    void fatal(Object obj, Throwable ex);

    void info(Object obj);

    void info(Object obj, Throwable ex);

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    void warn(Object obj);

    void warn(Object obj, Throwable ex);

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    boolean isFatalEnabled();
}
