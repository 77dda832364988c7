/*
 * Checks 16.16 fixed point: 1.0 becomes 65536, and 0.6 of the smallest step rounds up to 1 instead
 * of truncating to 0.
 */
package com.dranetor.reports.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NumberUtilTest
{
    @Test
    void valuesBecomeRounded16Dot16FixedPointNumbers()
    {
        assertEquals(65536, NumberUtil.doubleToFixedPoint(1.0));
        assertEquals(1, NumberUtil.doubleToFixedPoint(1.0 / 65536 * 0.6));
    }
}
