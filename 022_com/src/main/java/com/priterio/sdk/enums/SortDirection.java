package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Describes the direction in which to sort a record's components.
 * 
 */
public enum SortDirection implements EnumValueProvider
{
	/**
	 * ascending is 0 and descending is 1. These ints, not the ordinals, pass through intValue and
	 * fromInt, so keep them fixed.
	 */
	ascending (0),
	descending (1);
   
   //Assigned value used for converting to/from Java integers
	private final int value;
   
   private SortDirection (final int value)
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
   public static SortDirection fromInt (int value)
	{
		// Any other int throws IllegalArgumentException, and no default direction is assumed.
		return EnumHelper.getValue(SortDirection.class, value);
	}
   
}
