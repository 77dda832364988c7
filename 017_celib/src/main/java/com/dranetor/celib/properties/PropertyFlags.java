package com.dranetor.celib.properties;

/**
 * Tests on property flags (see FlagUtil and FlagHelper).
 */
public class PropertyFlags
{
    private PropertyFlags()
    {
    }

    /**
     * @return true when every bit of the mask is set in the flags
     */
    public static boolean isSet(int flags, int mask)
    {
        return FlagUtil.isSet(flags, mask);
    }

    /**
     * @param includeMask when not 0, a property must carry at least one of these flags
     * @param excludeMask a property carrying any of these flags is left out
     * @return true when the property is left out
     */
    public static boolean isExcluded(int includeMask, int excludeMask, int flags)
    {
        return FlagHelper.isPropertyExcluded(includeMask, excludeMask, flags);
    }
}
