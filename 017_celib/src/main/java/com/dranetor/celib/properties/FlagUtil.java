package com.dranetor.celib.properties;

/**
 * Bit operations on property flags.
 */
public class FlagUtil
{
    private FlagUtil()
    {
    }

    /**
     * @return true when every bit of the mask is set in the flags
     */
    public static boolean isSet(int flags, int mask)
    {
        return (flags & mask) == mask;
    }

    /**
     * @return the flags with the bits of the mask set
     */
    public static int set(int flags, int mask)
    {
        return flags | mask;
    }

    /**
     * @return the flags with the bits of the mask cleared
     */
    public static int clear(int flags, int mask)
    {
        return flags & ~mask;
    }
}
