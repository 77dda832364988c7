package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Defines the year type
 * 
 */
public enum YearType implements EnumValueProvider
{
	/**
	 * shortYear is 0 and noYear is 2. These ints, not the ordinals, are exchanged through intValue
	 * and fromInt.
	 */
	shortYear (0),
	longYear (1),
	noYear (2);
   
   // Assigned value used for converting to/from Java integers
	private final int value;
  
   
   private YearType (final int value)
   {
      this.value = value;
   } 	
   
   /* (non-Javadoc)
	 * @see com.dranetor.reports.common.enums.EnumValueProvider#intValue()
	 */
   @Override
	public int intValue()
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
	public static YearType fromInt (int value)
	{
		// Ints outside 0 to 2 throw IllegalArgumentException rather than returning noYear.
		return EnumHelper.getValue(YearType.class, value);
	}
}
