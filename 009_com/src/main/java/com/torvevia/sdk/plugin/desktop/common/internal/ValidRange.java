package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IValidRange;

/**
 * A valid range of a configuration property. A range made of int bounds reads its double bounds
 * widened, and one made of double bounds reads its int bounds cut to int.
 */
public class ValidRange implements IValidRange
{
    private double m_min;
    private double m_max;

    public ValidRange(int min, int max)
    {
        setRange(min, max);
    }

    public ValidRange(double min, double max)
    {
        setRange(min, max);
    }

    void setRange(int min, int max)
    {
        m_min = min;
        m_max = max;
    }

    void setRange(double min, double max)
    {
        m_min = min;
        m_max = max;
    }

    public int getMinInteger()
    {
        return (int)m_min;
    }

    public int getMaxInteger()
    {
        return (int)m_max;
    }

    public double getMinDouble()
    {
        return m_min;
    }

    public double getMaxDouble()
    {
        return m_max;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof ValidRange && ((ValidRange)obj).m_min == m_min && ((ValidRange)obj).m_max == m_max;
    }

    public int hashCode()
    {
        return Double.valueOf(m_min).hashCode() * 31 + Double.valueOf(m_max).hashCode();
    }
}
