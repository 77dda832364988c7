package com.dranetor.undomanager;

/**
 * Whether an undo manager takes new units: normal, or blocked (the manager is disabled).
 */
public final class OpenParentState
{
    public static final int _normal = 0;
    public static final int _blocked = 1;

    public static final OpenParentState normal = new OpenParentState(_normal, "normal");
    public static final OpenParentState blocked = new OpenParentState(_blocked, "blocked");

    private final int m_Value;

    private final String m_Name;

    private OpenParentState(int value, String name)
    {
        m_Value = value;
        m_Name = name;
    }

    public int value()
    {
        return m_Value;
    }

    public String toString()
    {
        return m_Name;
    }
}
