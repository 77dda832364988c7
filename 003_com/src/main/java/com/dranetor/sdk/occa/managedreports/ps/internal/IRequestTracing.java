package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * A report source whose requests to the page server carry a tracing ID, given as text.
 */
public interface IRequestTracing
{
    void setRequestTracingID(String newID);
}
