package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Defines the minute type
 * 
 */
public enum MinuteType implements EnumValueProvider
{
	/**
	 * Codes run 0 to 2 and noMinute is 2, not 0, so a zero int selects numericMinute.
	 */
	numericMinute (0),
	numericMinuteNoLeadingZero (1),
	noMinute (2);
	
	// Assigned value used for converting to/from Java integers
	private final int value;
	
	private MinuteType (final int value)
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
	public static MinuteType fromInt (int value)
	{
		// Ints outside 0 to 2 throw IllegalArgumentException rather than mapping to noMinute.
		return EnumHelper.getValue (MinuteType.class, value);
	}
}
