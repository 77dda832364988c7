// Stand-in for the visualization library's data container definition: its kind, the axis (or measure group)
// it feeds, and how many fields it takes at least and at most (Integer.MAX_VALUE for no limit).
package com.torvevia.visualization.feed.definition;

public final class DataContainerDef
{
    private final DataContainerType m_Type;
    private final String m_AxisId;
    private final int m_Min;
    private final int m_Max;

    public DataContainerDef(DataContainerType type, String axisId, int min, int max)
    {
        m_Type = type;
        m_AxisId = axisId;
        m_Min = min;
        m_Max = max;
    }

    public DataContainerType getType()
    {
        return m_Type;
    }

    public String getAxisId()
    {
        return m_AxisId;
    }

    public int getMin()
    {
        return m_Min;
    }

    public int getMax()
    {
        return m_Max;
    }
}
