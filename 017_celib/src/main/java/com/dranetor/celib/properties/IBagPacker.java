package com.dranetor.celib.properties;

/**
 * Packs a PropertyBag into its wire form.
 */
public interface IBagPacker
{
    /**
     * @param includeMask when not 0, only properties carrying one of these flags are packed
     * @param excludeMask properties carrying any of these flags are left out
     * @param bZeroRecursion true to use the masks for the nested bags too
     * @return the packed bag
     */
    public Object pack(PropertyBag bag, int includeMask, int excludeMask, boolean bZeroRecursion);

    /**
     * As pack, and the flags written for each property lose clearPermissions and gain
     * setPermissions.
     */
    public Object pack(PropertyBag bag, int includeMask, int excludeMask, boolean bZeroRecursion,
            int clearPermissions, int setPermissions);

    /**
     * @return the packer for the nested bags
     */
    public IBagPacker getNestedPacker();
}
