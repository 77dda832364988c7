package com.dranetor.celib.trace;

/**
 * A logger under the name that some callers give it; see ILogger.
 */
public interface Tracer extends ILogger
{
}
