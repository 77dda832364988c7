/*
 * ILogger whose methods all do nothing and whose five is*Enabled checks all return false, so
 * callers that test a level first skip building the message at all.
 */
package com.dranetor.sdk.occa.report.lib.trace;

/**
 * The logger that TraceManager hands out while tracing is off: every level is disabled and
 * nothing is written.
 */
class DumbLogger implements ILogger
{
    /**
     * Unlike the ILogger contract for a failed assertion, nothing is logged even when the
     * assertion is false; the caller still evaluates the arguments before the call.
     */
    public void assertLog(boolean assertion, String msg)
    {
    }

    public void assertNotNull(Object object, String name)
    {
    }

    public void assertEquals(Object expected, Object actual)
    {
    }

    public void assertEqualsIgnoreCase(String expected, String actual)
    {
    }

    public void debug(Object message)
    {
    }

    public void debug(Object message, Throwable t)
    {
    }

    public void error(Object message)
    {
    }

    public void error(Object message, Throwable t)
    {
    }

    public void fatal(Object message)
    {
    }

    public void fatal(Object message, Throwable t)
    {
    }

    public void info(Object message)
    {
    }

    public void info(Object message, Throwable t)
    {
    }

    public boolean isInfoEnabled()
    {
        return false;
    }

    /**
     * Returning false lets callers guarding with this check skip building debug text.
     */
    public boolean isDebugEnabled()
    {
        return false;
    }

    public void warn(Object message)
    {
    }

    public void warn(Object message, Throwable t)
    {
    }

    public boolean isWarnEnabled()
    {
        return false;
    }

    public boolean isErrorEnabled()
    {
        return false;
    }

    public boolean isFatalEnabled()
    {
        return false;
    }
}
