package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Describes how group labels will appear in the drill down tree
 * 
 */
public enum MemberDisplayType implements EnumValueProvider
{
	/**
	 * key is 0 and text is 1. These ints, not the ordinals, are what intValue and fromInt
	 * exchange.
	 */
	key (0),
	text (1);
	
	// Assigned value used for converting to/from Java integers
	private final int value;
	
	private MemberDisplayType (final int value)
	{
		this.value = value;
	}
	
	public int intValue ()
	{
		return this.value;
	}
	
   /**
    * Returns the specified enum value based on the mapped int value in the enum.
    *
    * @param value The int value to be checked.
    * @return The enum instance for the specified int.
    * @throws IllegalArgumentException Exception thrown if the int value is not specified in the enum.
    */
	public static MemberDisplayType fromInt (int value)
	{
		// Anything but 0 or 1 throws IllegalArgumentException.
		return EnumHelper.getValue (MemberDisplayType.class, value);
	}
}
