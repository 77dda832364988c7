/*
 * Forwards logging calls to a log4j Logger looked up by name, so levels and appenders come from
 * whatever log4j configuration applies to that name. The level checks and message methods pass
 * straight through. The assert methods never throw. A failed check is written at error level
 * together with a new AssertionFailException, whose stack trace records where the check was made.
 */
package com.dranetor.sdk.occa.report.lib.trace;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Wrapper around the log4j calls.  This makes ReportSDK code independant from log4j
 * and allows to turn on and off the logging globaly.
 */
class ReportSDKLogger implements ILogger {

    /**
     * Fixed at construction; every call on this wrapper goes to this one log4j logger.
     */
    private final org.apache.logging.log4j.Logger m_delegate;

    //------------------------------------------------------------------------
    // Construction
    //------------------------------------------------------------------------

    /** used by TraceManager to create the Logger */
    ReportSDKLogger(String name) {
        m_delegate = LogManager.getLogger(name);
    }

    /**
     * Nothing is logged when the assertion holds, but the caller has already built the message
     * string either way.
     */
    public void assertLog(boolean assertion, String msg) {
        if (!assertion)
            m_delegate.error(msg, new AssertionFailException());
    }

    public void assertNotNull(Object object, String name) {
        // Example: the name "conn" gives the error "Variable conn shouldn't be null".
        if (object == null)
            assertLog(false, "Variable " + name + " shouldn't be null");
    }
    /**
     * Two nulls count as equal and a single null as unequal. Otherwise expected.equals decides. The
     * message shows both values, expected first.
     */
    public void assertEquals(Object expected, Object actual) {
        if (expected != null && actual != null) {
            if (!expected.equals(actual))
                assertLog(false, "Expected:" + expected + ", but was:" + actual);
        } else if (expected != actual)
            assertLog(false, "Expected:" + expected + ", but was:" + actual);
    }

    /**
     * Same null rules as assertEquals, but case is ignored. "ABC" and "abc" pass, while null and
     * "a" log "Expected:null, but was:a".
     */
    public void assertEqualsIgnoreCase(String expected, String actual) {
        if (expected != null && actual != null) {
            if (!expected.equalsIgnoreCase(actual))
                assertLog(false, "Expected:" + expected + ", but was:" + actual);
        } else if (expected != actual)
            assertLog(false, "Expected:" + expected + ", but was:" + actual);
    }

    public void debug(Object message) {
        m_delegate.debug(message);
    }

    public void debug(Object message, Throwable t) {
        m_delegate.debug(message, t);
    }

    public void error(Object message) {
        m_delegate.error(message);
    }

    public void error(Object message, Throwable t) {
        m_delegate.error(message, t);
    }

    public void fatal(Object message) {
        m_delegate.fatal(message);
    }

    public void fatal(Object message, Throwable t) {
        m_delegate.fatal(message, t);
    }

    public void info(Object message) {
        m_delegate.info(message);
    }

    public void info(Object message, Throwable t) {
        m_delegate.info(message, t);
    }

    /**
     * Level checks let callers skip building costly messages when that level is off.
     */
    public boolean isInfoEnabled() {
        return m_delegate.isInfoEnabled();
    }
    public boolean isDebugEnabled() {
        return m_delegate.isDebugEnabled();
    }

    public void warn(Object message) {
        m_delegate.warn(message);
    }

    public void warn(Object message, Throwable t) {
        m_delegate.warn(message, t);
    }
    
    public boolean isWarnEnabled(){
      return m_delegate.isWarnEnabled();  
    }
    public boolean isErrorEnabled(){
        return m_delegate.isErrorEnabled();
    }
    public boolean isFatalEnabled(){
        return m_delegate.isFatalEnabled();
        
    }
}
