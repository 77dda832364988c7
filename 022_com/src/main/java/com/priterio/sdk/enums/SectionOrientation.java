package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Describes the page orientation used by a section.
 * 
 */
public enum SectionOrientation implements EnumValueProvider
{
	/**
	 * defaultToPage is 0, and portrait and landscape use 1 and 2, the reverse of
	 * PageOrientationType's order.
	 */
	defaultToPage (0),
	portrait (1),
	landscape (2),
	/**
	 * invalid sits apart at 128, so codes 3 to 127 match no constant.
	 */
	invalid (128);
	
	// Assigned value used for converting to/from Java integers
	private final int value;
	
	private SectionOrientation (final int value)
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
	public static SectionOrientation fromInt (int value)
	{
		// Unmatched ints, including 3 to 127, throw IllegalArgumentException rather than returning
		// invalid.
		return EnumHelper.getValue (SectionOrientation.class, value);
	}
}
