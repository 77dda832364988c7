/*
 * Adapts a Logger2 to the ITracer interface by forwarding each assertion, logging and level-check
 * call to the wrapped logger. It adds no filtering or formatting of its own. Where ITracer
 * overloads a level method with a Throwable, the call goes to Logger2's separately named
 * "...Throwable" variant, because Logger2 uses distinct names rather than overloads.
 */
package com.dranetor.sdk.logging.internal;

import com.dranetor.celib.trace.Logger2;

/**
 * adapts {@link Logger2} to {@link ITracer}
 */
public class TraceAdapter implements ITracer {

    /**
     * Creates a adaptor that is backed by a Logger2 object.
     *
     * @param logger the Logger2 that this class will delegate to.
     */
    public TraceAdapter(final Logger2 logger) {
        // The logger is stored as given, with no null check. Every method dereferences it, so a
        // null logger makes the first call on this adapter throw NullPointerException.
        this.logger = logger;
    }

    /** {@inheritDoc} */
    public void assertLog(final boolean booleanExpression, final String message) {
        logger.assertLog(booleanExpression, message);
    }

    /** {@inheritDoc} */
    public void assertNotNull(final Object notNull, final String message) {
        logger.assertNotNull(notNull, message);
    }

    /** {@inheritDoc} */
    public void assertEquals(final Object expected, final Object actual) {
        logger.assertEquals(expected, actual);
    }

    /** {@inheritDoc} */
    public void assertEqualsIgnoreCase(final String expected, final String actual) {
        logger.assertEqualsIgnoreCase(expected, actual);
    }

    /** {@inheritDoc} */
    public void debug(final Object message) {
        logger.debug(message);
    }

    /** {@inheritDoc} */
    public void debug(final Object message, final Throwable ex) {
        // The single-argument and Throwable overloads map to two different Logger2 methods, debug
        // and debugThrowable. The other levels follow the same pairing.
        logger.debugThrowable( message, ex );
    }

    /** {@inheritDoc} */
    public void error(final Object message) {
        logger.error(message);
    }

    /** {@inheritDoc} */
    public void error(final Object message, final Throwable ex) {
        logger.errorThrowable( message, ex );
    }

    /** {@inheritDoc} */
    public void fatal(final Object message) {
        logger.fatal(message);
    }

    /** {@inheritDoc} */
    public void fatal(final Object message, final Throwable ex) {
        logger.fatalThrowable(message, ex);
    }

    /** {@inheritDoc} */
    public void info(final Object message) {
        logger.info(message);
    }

    /** {@inheritDoc} */
    public void info(final Object message, final Throwable ex) {
        logger.infoThrowable(message,ex);
    }

    /** {@inheritDoc} */
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    /** {@inheritDoc} */
    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    /**
     * This is the only state. It is set once in the constructor and only read afterwards.
     */
    private Logger2 logger;

    /** {@inheritDoc} */
    public void warn(Object message) {
        logger.warn(message);
    }

    /** {@inheritDoc} */
    public void warn(Object message, Throwable ex) {
        logger.warnThrowable(message, ex);
    }

    /** {@inheritDoc} */
    public boolean isWarnEnabled() {
        return logger.isWarnEnabled();
    }

    /** {@inheritDoc} */
    public boolean isErrorEnabled() {
        return logger.isErrorEnabled();
    }

    /** {@inheritDoc} */
    public boolean isFatalEnabled() {
        return logger.isFatalEnabled();
    }

}
