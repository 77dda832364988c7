package com.dranetor.reports.common.asserts;

/**
 * Internal consistency checks. A failed check raises an AssertionError when Java assertions are
 * enabled for this class (-ea) and is ignored otherwise, so that the code after it handles the
 * case.
 */
public final class CrystalAssert
{
    private CrystalAssert()
    {
    }

    public static void ASSERT(boolean condition)
    {
        assert condition : "Assertion failed";
    }
}
