package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Describes a line spacing style type.
 * 
 */
public enum LineSpacingType implements EnumValueProvider
{
	/**
	 * multiple is 0 and exact is 1. Changing a number changes which constant fromInt returns for
	 * an existing int.
	 */
	multiple (0),
	exact (1);
	
	// Assigned value used for converting to/from Java integers
	private final int value;
	
	private LineSpacingType (final int value)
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
	public static LineSpacingType fromInt (int value)
	{
		// Any int other than 0 or 1 throws IllegalArgumentException.
		return EnumHelper.getValue (LineSpacingType.class, value);
	}
}
