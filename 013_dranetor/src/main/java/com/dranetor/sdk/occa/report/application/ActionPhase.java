package com.dranetor.sdk.occa.report.application;

/**
 * The phase of a change that a controller reports to its listeners: before (adding, changing,
 * moving, removing, dataSourceChanging) or after (added, changed, ...) the change, or the begin
 * and end brackets around a group of changes.
 */
public final class ActionPhase
{
    public static final int _added = 0;
    public static final int _adding = 1;
    public static final int _modified = 2;
    public static final int _changed = 3;
    public static final int _changing = 4;
    public static final int _dataSourceChanged = 5;
    public static final int _moved = 6;
    public static final int _moving = 7;
    public static final int _removed = 8;
    public static final int _removing = 9;
    public static final int _dataSourceChanging = 10;
    public static final int _begin = 11;
    public static final int _end = 12;

    public static final ActionPhase added = new ActionPhase(_added);
    public static final ActionPhase adding = new ActionPhase(_adding);
    /** An alias (table or field heading) was changed. */
    public static final ActionPhase modified = new ActionPhase(_modified);
    public static final ActionPhase changed = new ActionPhase(_changed);
    public static final ActionPhase changing = new ActionPhase(_changing);
    public static final ActionPhase dataSourceChanged = new ActionPhase(_dataSourceChanged);
    public static final ActionPhase moved = new ActionPhase(_moved);
    public static final ActionPhase moving = new ActionPhase(_moving);
    public static final ActionPhase removed = new ActionPhase(_removed);
    public static final ActionPhase removing = new ActionPhase(_removing);
    public static final ActionPhase dataSourceChanging = new ActionPhase(_dataSourceChanging);
    public static final ActionPhase begin = new ActionPhase(_begin);
    public static final ActionPhase end = new ActionPhase(_end);

    private final int value;

    private ActionPhase(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
