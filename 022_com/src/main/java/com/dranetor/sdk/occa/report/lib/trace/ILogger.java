package com.dranetor.sdk.occa.report.lib.trace;

/**
 * Logger of the report SDK, obtained from TraceManager.getLogger. The assert methods log at error
 * level when the condition fails; they never throw.
 */
public interface ILogger
{
    void assertLog(boolean assertion, String msg);

    void assertNotNull(Object object, String name);

    void assertEquals(Object expected, Object actual);

    void assertEqualsIgnoreCase(String expected, String actual);

    void debug(Object message);

    void debug(Object message, Throwable t);

    void error(Object message);

    void error(Object message, Throwable t);

    void fatal(Object message);

    void fatal(Object message, Throwable t);

    void info(Object message);

    void info(Object message, Throwable t);

    boolean isInfoEnabled();

    boolean isDebugEnabled();

    void warn(Object message);

    void warn(Object message, Throwable t);

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    boolean isFatalEnabled();
}
