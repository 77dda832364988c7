package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Defines the seconds type
 * 
 */
public enum SecondType implements EnumValueProvider
{
	numericSecond (0),
	numericSecondNoLeadingZero (1),
	noSecond (2);
   
   // Assigned value used for converting to/from Java integers
	private final int value;

	
   private SecondType (final int value)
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
	public static SecondType fromInt (int value)
	{
		return EnumHelper.getValue (SecondType.class, value);
	}
}
