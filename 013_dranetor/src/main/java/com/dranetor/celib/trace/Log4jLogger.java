/*
 * Adapts a log4j Logger, looked up by name at construction, to the library's logging interface.
 * The level methods pass messages and throwables straight through. The check methods never throw:
 * a failed assertion is logged at error level with a new StackTraceException attached, and every
 * check variant reports through check. Level queries use log4j's isInfoEnabled and isDebugEnabled,
 * and isEnabledFor with the matching Priority for warn, error and fatal.
 */
package com.dranetor.celib.trace;

import com.dranetor.celib.exception.StackTraceException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

class Log4jLogger implements Logger2 {
    private final Logger logger;

    Log4jLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    /**
     * Does nothing when cond is true; a false cond is logged and execution continues, so callers
     * must still handle the failing case themselves.
     */
    @Override // com.dranetor.celib.trace.ILogger
    public void check(boolean cond, String msg) {
        if (!cond) {
            this.logger.error(msg, new StackTraceException());
        }
    }

    /**
     * Reports "Variable <name> shouldn't be null" through check and returns normally.
     */
    @Override // com.dranetor.celib.trace.ILogger
    public void checkNotNull(Object o, String nameOfObject) {
        if (o == null) {
            check(false, new StringBuffer().append("Variable ").append(nameOfObject).append(" shouldn't be null").toString());
        }
    }

    /**
     * With both values non-null, equals decides; otherwise the reference test fires only when
     * exactly one is null, so two nulls count as equal. Example: expected 5 and actual null log
     * "Expected:5, but was:null".
     */
    @Override // com.dranetor.celib.trace.ILogger
    public void checkEquals(Object expected, Object actual) {
        if (expected != null && actual != null) {
            if (!expected.equals(actual)) {
                check(false, new StringBuffer().append("Expected:").append(expected).append(", but was:").append(actual).toString());
                return;
            }
            return;
        }
        if (expected != actual) {
            check(false, new StringBuffer().append("Expected:").append(expected).append(", but was:").append(actual).toString());
        }
    }

    /**
     * Same null handling as checkEquals, but two non-null strings are compared with
     * equalsIgnoreCase, so "ABC" and "abc" pass.
     */
    @Override // com.dranetor.celib.trace.ILogger
    public void checkEqualsIgnoreCase(String expected, String actual) {
        if (expected != null && actual != null) {
            if (!expected.equalsIgnoreCase(actual)) {
                check(false, new StringBuffer().append("Expected:").append(expected).append(", but was:").append(actual).toString());
                return;
            }
            return;
        }
        if (expected != actual) {
            check(false, new StringBuffer().append("Expected:").append(expected).append(", but was:").append(actual).toString());
        }
    }

    @Override // com.dranetor.celib.trace.ILogger
    public void debug(Object obj) {
        this.logger.debug(obj);
    }

    @Override // com.dranetor.celib.trace.ILogger
    public void debug(Object obj, Throwable ex) {
        this.logger.debug(obj, ex);
    }

    @Override // com.dranetor.celib.trace.ILogger
    public void error(Object obj) {
        this.logger.error(obj);
    }

    @Override // com.dranetor.celib.trace.ILogger
    public void error(Object obj, Throwable ex) {
        this.logger.error(obj, ex);
    }

    @Override // com.dranetor.celib.trace.ILogger
    public void fatal(Object obj) {
        this.logger.fatal(obj);
    }

    @Override // com.dranetor.celib.trace.ILogger
    public void fatal(Object obj, Throwable ex) {
        this.logger.fatal(obj, ex);
    }

    @Override // com.dranetor.celib.trace.ILogger
    public void info(Object obj) {
        this.logger.info(obj);
    }

    @Override // com.dranetor.celib.trace.ILogger
    public void info(Object obj, Throwable ex) {
        this.logger.info(obj, ex);
    }

    @Override // com.dranetor.celib.trace.ILogger
    public boolean isInfoEnabled() {
        return this.logger.isInfoEnabled();
    }

    @Override // com.dranetor.celib.trace.ILogger
    public boolean isDebugEnabled() {
        return this.logger.isDebugEnabled();
    }

    @Override // com.dranetor.celib.trace.ILogger
    public void warn(Object obj) {
        this.logger.warn(obj);
    }

    @Override // com.dranetor.celib.trace.ILogger
    public void warn(Object obj, Throwable ex) {
        this.logger.warn(obj, ex);
    }

    /**
     * isEnabledFor checks the repository threshold and the logger's effective level, which is
     * inherited from ancestors when none is set on it.
     */
    @Override // com.dranetor.celib.trace.ILogger
    public boolean isWarnEnabled() {
        return this.logger.isEnabledFor(Priority.WARN);
    }

    @Override // com.dranetor.celib.trace.ILogger
    public boolean isErrorEnabled() {
        return this.logger.isEnabledFor(Priority.ERROR);
    }

    @Override // com.dranetor.celib.trace.ILogger
    public boolean isFatalEnabled() {
        return this.logger.isEnabledFor(Priority.FATAL);
    }
}
