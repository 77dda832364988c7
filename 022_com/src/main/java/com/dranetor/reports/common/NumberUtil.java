package com.dranetor.reports.common;

/**
 * Number helpers of the report engine's common code.
 */
public final class NumberUtil
{
    private NumberUtil()
    {
    }

    /**
     * @return value as a 16.16 fixed-point number (value times 65536, rounded), e.g. 1.5 gives
     *         98304
     */
    public static int doubleToFixedPoint(double value)
    {
        return (int)Math.round(value * 65536.0);
    }
}
