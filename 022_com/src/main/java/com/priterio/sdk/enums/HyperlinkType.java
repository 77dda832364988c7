package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Defines the object hyperlink type
 * 
 */
public enum HyperlinkType implements EnumValueProvider
{
	/**
	 * Codes run 0 to 12 without gaps. Keep each one unique and unchanged, because fromInt maps an
	 * int back to its constant by number, not by ordinal.
	 */
	website (0),
	email (1),
	html (2),
	crystalReport (3),
	websiteFieldValue (4),
	emailFieldValue (5),
	undefined (6),
	drilldown (7),
	reportObject (8),
	mixed (9),
	reportObjectDisabled (10), // means the reportObject URL/hyperlink exists (but will be disabled)
	reportObjectAbsolute (11), // the hyperlink is a reportObject with an absolute link
	reportObjectRelative (12); // the hyperlink is a reportObject with a relative link
   
   // Assigned value used for converting to/from Java integers
	private final int value;
   
   private HyperlinkType (final int value)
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
   public static HyperlinkType fromInt (int value)
	{
		// Unknown ints, such as 13 or -1, throw IllegalArgumentException rather than returning
		// undefined.
		return EnumHelper.getValue (HyperlinkType.class, value);
	}
}
