package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.occa.infostore.internal.RightLimits;

/**
 * Represents a collection of limits.
 * 
 */
public interface ILimits
{
    /**
     * Contains all the standard limits from <code>CeSecurityID.Limit</code>.
     */
    ILimits ALL_LIMITS = new RightLimits(new int[] {
        CeSecurityID.Limit.MAX_INSTANCE_AGE, CeSecurityID.Limit.MAX_INSTANCE_COUNT,
        CeSecurityID.Limit.MAX_INSTANCE_COUNT_PER_USER });

    /**
     * Adds a list of Limit at the end of the existing list of Limits in this
     * ILimits.
     * <P/>
     * 
     * The limit IDs are available in the CeSecurityID#Limit interface.
     * 
     * @param limitIDs An array of IDs of limits to add.
     */
    void addLimits(int[] limitIDs);

    /**
     * 
     * Returns an array of {@link IRightID} objects for this Limit collection.
     * 
     * @return An array of {@link IRightID} objects.
     */
    IRightID[] toArray();
}
