package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Defines the month type
 * 
 */
public enum MonthType implements EnumValueProvider
{
	/**
	 * Codes run 0 to 4, with noMonth last at 4, so a zero int selects numericMonth.
	 */
	numericMonth (0),
	leadingZeroNumericMonth (1),
	shortMonth (2),
	longMonth (3),
	noMonth (4);
	
	// Assigned value used for converting to/from Java integers
	private final int value;
	
	private MonthType (final int value)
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
	public static MonthType fromInt (int value)
	{
		// Ints outside 0 to 4 throw IllegalArgumentException rather than mapping to noMonth.
		return EnumHelper.getValue (MonthType.class, value);
	}
}
