package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * What a client document fires through its event source around an operation: the property or part
 * concerned (null for the whole document) and the phase. A handler may cancel an operation that
 * is asked about with the QUERY phase.
 */
public class OperationMarker extends EventObject
{
    /** Asks the handler whether the operation may run. */
    public static final int QUERY = 0;
    public static final int CHANGING = 1;
    public static final int CHANGED = 2;
    public static final int SAVING = 3;
    public static final int SAVED = 4;

    private final String propertyName;
    private int phase = QUERY;
    private boolean cancelled = false;

    public OperationMarker(Object source, String propertyName)
    {
        super(source);
        this.propertyName = propertyName;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public int getPhase()
    {
        return phase;
    }

    void setPhase(int phase)
    {
        this.phase = phase;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * Called by a handler; only a QUERY marker can be cancelled.
     */
    public void setCancelled(boolean cancelled)
    {
        if (phase == QUERY)
        {
            this.cancelled = cancelled;
        }
    }
}
