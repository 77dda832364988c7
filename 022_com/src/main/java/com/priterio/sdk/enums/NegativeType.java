package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Describes the negative number format
 * 
 */
public enum NegativeType implements EnumValueProvider
{
	/**
	 * none is code 0 and the other formats take 1 to 3. Keep these numbers fixed for fromInt.
	 */
	none (0),
	leadingMinus (1),
	trailingMinus (2),
	bracketed (3);
	
	// Assigned value used for converting to/from Java integers
	private final int value;
	
	private NegativeType (final int value)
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
	public static NegativeType fromInt (int value)
	{
		// Ints outside 0 to 3 throw IllegalArgumentException rather than returning none.
		return EnumHelper.getValue (NegativeType.class, value);
	}
}
