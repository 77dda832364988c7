package com.dranetor.sdk.occa.report.definition;

/**
 * The space, in twips, that the border of a report object takes on each side of its content.
 */
public class BorderMargins
{
    private final int m_Top;
    private final int m_Left;
    private final int m_Bottom;
    private final int m_Right;

    public BorderMargins(int top, int left, int bottom, int right)
    {
        m_Top = top;
        m_Left = left;
        m_Bottom = bottom;
        m_Right = right;
    }

    public int getTop()
    {
        return m_Top;
    }

    public int getLeft()
    {
        return m_Left;
    }

    public int getBottom()
    {
        return m_Bottom;
    }

    public int getRight()
    {
        return m_Right;
    }
}
