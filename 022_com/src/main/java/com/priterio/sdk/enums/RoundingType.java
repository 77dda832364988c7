package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Describes the number rounding options
 * 
 */
public enum RoundingType implements EnumValueProvider
{
	/**
	 * Codes start at 1, not 0, and rise as precision falls. Each code equals 11 minus its decimal
	 * count, so toTenBillionth is 1 for 10 decimals.
	 */
	toTenBillionth (1),
	toBillionth (2),
	toHundredMillionth (3),
	toTenMillionth (4),
	toMillionth (5),
	toHundredThousandth (6),
	toTenThousandth (7),
	toThousandth (8),
	toHundredth (9),
	toTenth (10),
	toUnit (11),
	toTen (12),
	toHundred (13),
	toThousand (14),
	toTenThousand (15),
	toHundredThousand (16),
	toMillion (17);
   
   // Assigned value used for converting to/from Java integers
   private final int value;
   
   private RoundingType (final int value)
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
   public static RoundingType fromInt (int value)
	{
		// 0 and any int above 17 have no constant and throw IllegalArgumentException.
		return EnumHelper.getValue (RoundingType.class, value);
	}
   
   /**
    * Check if the int is within the supported number of decimals (-6 to 10)
    * @param nDecimals The number of decimals to be checked.
    * @return true if valid
    */
   public static boolean isValidNDecimals(int nDecimals)
   {
   	// This is the same range fromNDecimals accepts. Check with this first to avoid its
   	// IndexOutOfBoundsException.
   	return (nDecimals >= -6 && nDecimals <= 10);
   }
   
   /**
	* Converts a rounding type {@link RoundingType} to an integer.
	*  
	* @return Integer representation of rounding type enumeration. 
	*/
   public int toNDecimals()
   {
	  	// This resolves to this same constant, since every code is unique.
	  	RoundingType roundValue = RoundingType.fromInt(this.value);
		// Decimals are 11 minus the code. For example, toHundredth (code 9) gives 2 and toThousand
		// (code 14) gives -3. A negative count rounds left of the decimal point.
		switch (roundValue) {
			case toMillion:   			return -6;
			case toHundredThousand: 	return -5;
			case toTenThousand: 		return -4;
			case toThousand: 			return -3;
			case toHundred: 			return -2;
			case toTen: 				return -1;
			case toUnit:                return 0;
			case toTenth:        		return 1;
			case toHundredth:    		return 2;
			case toThousandth:   		return 3;
			case toTenThousandth:		return 4;
			case toHundredThousandth:	return 5;
			case toMillionth:			return 6;
			case toTenMillionth:		return 7;
			case toHundredMillionth:	return 8;
			case toBillionth:			return 9;
			case toTenBillionth:		return 10;
			// This is unreachable while every constant has a case. With assertions off, a new
			// constant without a case silently returns 0, like toUnit.
			default: {
				assert(false);
				return 0;
			}
		}
   }
    
    /**
     * Converts an integer to a rounding type.
     * 
     * @param nDecimals - An integer.
     * @return Enumeration representation of integer. 
	 * @throws IndexOutOfBoundsException one or more of the required indexes fell outside the valid range.
     */
    public static RoundingType fromNDecimals(int nDecimals)
    {
    	// This is the inverse of toNDecimals: every int from -6 to 10 maps back to the constant it
    	// came from.
    	switch (nDecimals) {
	    	case -6:  return toMillion;
	    	case -5:  return toHundredThousand;
	    	case -4:  return toTenThousand;
	    	case -3:  return toThousand;
	    	case -2:  return toHundred;
	    	case -1:  return toTen;
	    	case 0:   return toUnit;
	    	case 1:   return toTenth;
	    	case 2:   return toHundredth;
	    	case 3:   return toThousandth;
	    	case 4:   return toTenThousandth;
	    	case 5:   return toHundredThousandth;
	    	case 6:   return toMillionth;
	    	case 7:   return toTenMillionth;
	    	case 8:   return toHundredMillionth;
	    	case 9:   return toBillionth;
	    	case 10:  return toTenBillionth;
	    	
    	    // Out-of-range counts, such as 11 or -7, throw rather than clamp.
    	    default:
             throw new IndexOutOfBoundsException();
    	}
    }

}
