package com.torvevia.foundation.logging;

import org.apache.logging.log4j.ThreadContext;

/**
 * The nested diagnostic context of the current thread: what is pushed here (for instance a
 * request id) tags every log entry written until it is popped again.
 */
public final class NDC
{
    private NDC()
    {
    }

    public static void push(String context)
    {
        ThreadContext.push(context);
    }

    public static String pop()
    {
        return ThreadContext.pop();
    }
}
