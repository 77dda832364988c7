/*
 * Static entry point over celib TraceManager: configuration passes straight through, and each
 * getLogger call wraps the looked-up tracer in a new TraceAdapter, the Class overload using the
 * class's fully qualified name.
 */
package com.dranetor.sdk.logging.internal;

import com.dranetor.celib.trace.TraceManager;

/** Based on {@link TraceManager} **/
public class CETraceManager
{
    public static void resetAndConfigure(String filename)
    {
        TraceManager.resetAndConfigure(filename);
    }

    public static ITracer getLogger(String name)
    {
        return new TraceAdapter(TraceManager.getLogger(name));
    }

    public static ITracer getLogger(Class clazz)
    {
        return new TraceAdapter(TraceManager.getLogger(clazz.getName()));
    }
}
