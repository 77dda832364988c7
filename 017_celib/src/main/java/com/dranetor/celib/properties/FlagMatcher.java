package com.dranetor.celib.properties;

/**
 * Tests the flags of a property against the masks of a packer (see FlagHelper).
 */
public class FlagMatcher
{
    private FlagMatcher()
    {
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

    /**
     * The same test as isExcluded: true when the property is left out.
     */
    public static boolean matches(int includeMask, int excludeMask, int flags)
    {
        return FlagHelper.isPropertyExcluded(includeMask, excludeMask, flags);
    }
}
