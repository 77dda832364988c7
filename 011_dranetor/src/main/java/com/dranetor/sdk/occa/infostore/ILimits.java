/*
 * Describes a set of limit rights that can be extended by id and read back as IRightID objects;
 * ALL_LIMITS bundles the three CeSecurityID.Limit ids.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.occa.infostore.internal.RightLimits;

public interface ILimits {
	
	public static final ILimits ALL_LIMITS = new RightLimits( new int[] {CeSecurityID.Limit.MAX_INSTANCE_AGE, 
																		   CeSecurityID.Limit.MAX_INSTANCE_COUNT,
																		   CeSecurityID.Limit.MAX_INSTANCE_COUNT_PER_USER} );
	
	void addLimits(int[] rightIDS);
	
	IRightID[] toArray();
}
