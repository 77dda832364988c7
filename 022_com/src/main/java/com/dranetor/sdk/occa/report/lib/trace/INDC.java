package com.dranetor.sdk.occa.report.lib.trace;

/**
 * Nested diagnostic context of the current thread: a stack of messages that the log lines of the
 * thread carry.
 */
public interface INDC
{
    void push(String message);

    /** Drops the whole context of the current thread. */
    void remove();

    /** @return the message on top, taken off the stack, or null */
    String pop();

    /** @return the whole context as text, or null */
    String get();
}
