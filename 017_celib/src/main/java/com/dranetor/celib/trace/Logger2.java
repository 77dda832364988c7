package com.dranetor.celib.trace;

/**
 * The logger that the factories hand out: it answers to every name that callers give a logger.
 */
public interface Logger2 extends Logger, ITrace, Trace, Tracer, TraceLogger, TraceLog
{
}
