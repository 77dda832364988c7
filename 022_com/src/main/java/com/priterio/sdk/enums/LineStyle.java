package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Describes the line style type.
 * 
 */
public enum LineStyle implements EnumValueProvider
{
	/**
	 * Codes run 0 to 4, with noLine as 0. Keep each number unique so fromInt stays unambiguous.
	 */
	noLine (0),
	singleLine (1),
	doubleLine (2),
	dashLine (3),
	dotLine (4);
	
	// Assigned value used for converting to/from Java integers
	private final int value;
	
	private LineStyle (final int value)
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
	public static LineStyle fromInt (int value)
	{
		// Ints outside 0 to 4 throw IllegalArgumentException instead of falling back to noLine.
		return EnumHelper.getValue (LineStyle.class,value);
	}
}
