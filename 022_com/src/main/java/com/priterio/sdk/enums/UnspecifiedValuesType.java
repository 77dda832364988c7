package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/** 
 * Defines what action (if any) may be performed on unspecifiedValue values. UnspecifiedValuesType enumerated values can be used to define the action to take when unspecifiedValue values are found in a data source:  
 * mergeValues Merges all unspecifiedValue values into a single NULL group.
 * discardValues
 * Drops all unspecifiedValue values.
 * separateValues Adds a group for every unique unspecifiedValue value.
 * 
 */
public enum UnspecifiedValuesType implements EnumValueProvider
{
	mergeValues (0),
	discardValues (1),
	separateValues (2),
	
	/**
	 * min and max reuse the codes of mergeValues and separateValues, 0 and 2, so an int alone
	 * cannot tell these pairs apart.
	 */
	min (0),
	max (2);
   
   // Assigned value used for converting to/from Java integers
	private final int value;
   
   private UnspecifiedValuesType (final int value)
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
   public static UnspecifiedValuesType fromInt (int value)
	{
		// Codes 0 and 2 are each shared by two constants. Ints outside 0 to 2 throw
		// IllegalArgumentException.
		return EnumHelper.getValue (UnspecifiedValuesType.class, value);
	}
   
   /**
    * Returns the specified enum value based on the supplied string representation in the enum.
    * 
    * @param valString The string value to be checked.
    * @return The enum instance for the specified string, or null if the string is not recognized.
    */
   public static UnspecifiedValuesType fromString (String valString)
   {
   	// Matching ignores case, so "MERGEVALUES" is accepted. A null string throws
   	// NullPointerException, and "min", "max" or any unknown name returns null.
   	if (valString.equalsIgnoreCase("mergeValues"))
   		return mergeValues;
   	else if (valString.equalsIgnoreCase("discardValues"))
   		return discardValues;
   	else if (valString.equalsIgnoreCase("separateValues"))
   		return separateValues;
   	else
   		return null;
   }
		
}
