package com.dranetor.sdk.occa.security.internal;

/**
 * The result of a limit check: the smallest and largest value that applies.
 */
public class LimitResult
{
    private final int m_minValue;
    private final int m_maxValue;

    LimitResult(int minValue, int maxValue)
    {
        m_minValue = minValue;
        m_maxValue = maxValue;
    }

    public int getMinValue()
    {
        return m_minValue;
    }

    public int getMaxValue()
    {
        return m_maxValue;
    }
}
