package com.dranetor.celib.properties;

/**
 * Tests the flags of a property against the include and exclude masks of a packer.
 */
public class FlagHelper
{
    /**
     * @param includeMask when not 0, a property must carry at least one of these flags
     * @param excludeMask a property carrying any of these flags is left out
     * @return true when the property is left out
     */
    public static boolean isPropertyExcluded(int includeMask, int excludeMask, int flags)
    {
        if ((flags & excludeMask) != 0)
            return true;
        return includeMask != 0 && (flags & includeMask) == 0;
    }
}
