package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Defines the text object interpretation
 * 
 */
public enum TextInterpretationType implements EnumValueProvider
{
	/**
	 * uninterpreted is 0, and rtf and html take 1 and 2. This html is a different constant from
	 * HyperlinkType.html, although both use code 2.
	 */
	uninterpreted (0),
	rtf (1),
	html (2);
   
   // Assigned value used for converting to/from Java integers
	private final int value;
  
   
   private TextInterpretationType (final int value)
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
	public static TextInterpretationType fromInt (int value)
	{
		// Ints outside 0 to 2 throw IllegalArgumentException.
		return EnumHelper.getValue (TextInterpretationType.class, value);
	}
}
