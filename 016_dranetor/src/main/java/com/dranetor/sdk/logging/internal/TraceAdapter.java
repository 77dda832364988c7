/*
 * Exposes a celib Tracer through ITracer by forwarding each call, with unchanged arguments, to the
 * wrapped tracer; it adds no filtering, formatting or state of its own.
 */
package com.dranetor.sdk.logging.internal;

import com.dranetor.celib.trace.Tracer;

/** Based on {@link Tracer} **/
// Adapter which exposes a celib tracer as an ITracer
public class TraceAdapter implements ITracer
{
    /**
     * Set only by the constructor; a null tracer makes every later call throw
     * NullPointerException.
     */
    private Tracer logger;

    public TraceAdapter(Tracer originalTracer)
    {
        this.logger = originalTracer;
    }

    /**
     * Assertion behaviour, including what a failed check does, is entirely the wrapped tracer's.
     */
    public void assertLog(boolean expr, String msg)
    {
        logger.assertLog(expr, msg);
    }

    public void assertNotNull(Object obj, String msg)
    {
        logger.assertNotNull(obj, msg);
    }

    public void assertEquals(Object expected, Object actual)
    {
        logger.assertEquals(expected, actual);
    }

    public void assertEqualsIgnoreCase(String expected, String actual)
    {
        logger.assertEqualsIgnoreCase(expected, actual);
    }

    /**
     * Each logging level has a plain and a Throwable overload, both forwarded as they are.
     */
    public void debug(Object obj)
    {
        logger.debug(obj);
    }

    public void debug(Object obj, Throwable ex)
    {
        logger.debug(obj, ex);
    }

    public void error(Object obj)
    {
        logger.error(obj);
    }

    public void error(Object obj, Throwable ex)
    {
        logger.error(obj, ex);
    }

    public void fatal(Object obj)
    {
        logger.fatal(obj);
    }

    public void fatal(Object obj, Throwable ex)
    {
        logger.fatal(obj, ex);
    }

    public void info(Object obj)
    {
        logger.info(obj);
    }

    public void info(Object obj, Throwable ex)
    {
        logger.info(obj, ex);
    }

    /**
     * Level checks report the wrapped tracer's current settings, so callers can skip building a
     * message that would be discarded.
     */
    public boolean isDebugEnabled()
    {
        return logger.isDebugEnabled();
    }

    public boolean isInfoEnabled()
    {
        return logger.isInfoEnabled();
    }

    public void warn(Object obj)
    {
        logger.warn(obj);
    }

    public void warn(Object obj, Throwable ex)
    {
        logger.warn(obj, ex);
    }

    public boolean isWarnEnabled()
    {
        return logger.isWarnEnabled();
    }

    public boolean isErrorEnabled()
    {
        return logger.isErrorEnabled();
    }

    public boolean isFatalEnabled()
    {
        return logger.isFatalEnabled();
    }

}
