package com.dranetor.undomanager;

/**
 * State of an undo manager: 0 base (new units go on the undo stack and clear the redo stack),
 * 1 undoing (units go on the redo stack), 2 redoing (units go on the undo stack), 3 recovering
 * from a failed undo or redo (units are dropped).
 */
public final class UndoState
{
    public static final int _base = 0;
    public static final int _undoing = 1;
    public static final int _redoing = 2;
    public static final int _recovering = 3;

    public static final UndoState base = new UndoState(_base, "base");
    public static final UndoState undoing = new UndoState(_undoing, "undoing");
    public static final UndoState redoing = new UndoState(_redoing, "redoing");
    public static final UndoState recovering = new UndoState(_recovering, "recovering");

    private final int m_Value;

    private final String m_Name;

    private UndoState(int value, String name)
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
