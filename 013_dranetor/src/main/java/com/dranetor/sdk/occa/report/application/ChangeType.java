package com.dranetor.sdk.occa.report.application;

/**
 * Before or after a change of the print options; the values are those of ActionPhase changed (3)
 * and changing (4).
 */
public final class ChangeType
{
    public static final ChangeType AFTER_CHANGE = new ChangeType(3);
    public static final ChangeType BEFORE_CHANGE = new ChangeType(4);

    private final int value;

    private ChangeType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
