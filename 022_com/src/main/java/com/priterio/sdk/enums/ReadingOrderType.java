package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Defines the reading order
 * 
 */
public enum ReadingOrderType implements EnumValueProvider
{
	/**
	 * Left-to-right is 0 and right-to-left is 1. Keep these ints fixed, because intValue returns
	 * them in place of the ordinal.
	 */
	leftToRightOrder (0),
	rightToLeftOrder (1);
	
   // Assigned value used for converting to/from Java integers
	private final int value;
  
   
   private ReadingOrderType (final int value)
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
   public static ReadingOrderType fromInt (int value)
	{
		// Anything but 0 or 1 throws IllegalArgumentException.
		return EnumHelper.getValue (ReadingOrderType.class, value);
	}
}
