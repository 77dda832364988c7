package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Describes the page orientation options
 * 
 */
public enum PageOrientationType implements EnumValueProvider
{
	/**
	 * Here landscape is 0 and portrait is 1, unlike SectionOrientation, where portrait is 1 and
	 * landscape is 2. Never pass one enum's int to the other's fromInt.
	 */
	landscape (0),
	portrait (1),
	reverseLandscape (2);
   
   //Assigned value used for converting to/from Java integers
	private final int value;
   
   private PageOrientationType (final int value)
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
   public static PageOrientationType fromInt (int value)
	{
		// Ints outside 0 to 2 throw IllegalArgumentException.
		return EnumHelper.getValue (PageOrientationType.class, value);
	}

}
