package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

import javax.swing.text.AttributeSet;

/**
 * Defines the vertical format of an object.
 * 
 */
public enum VerticalAlignmentType implements EnumValueProvider
{
	/**
	 * Codes start at 6, not 0, so that fromStyleConstants can pass alignments 6 to 8 straight to
	 * fromInt.
	 */
	top (6),
	centred (7),
	bottom (8),
	defaultAligned (9);
	
	// Assigned value used for converting to/from Java integers
	private final int value;
	
	private VerticalAlignmentType (final int value)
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
	* @return The enum instance for the specified int, or defaultAligned if the int is out of range.
	*/
	public static VerticalAlignmentType fromInt (int value)
	{
		// Out-of-range ints, such as 0 or 10, fall back to defaultAligned instead of throwing,
		// unlike the other enums in this package.
		if (value < top.intValue() || value > defaultAligned.intValue())
			return defaultAligned;
		// This is reached only for 6 to 9, all of which have a constant.
		return EnumHelper.getValue (VerticalAlignmentType.class, value);
	}
	
	/**
	 * Returns the vertical alignment style value from an AttributeSet type object.
	 * @param as The attribute set.
	 * @return an enum representing the vertical alignment style.
	 */
	public static VerticalAlignmentType fromStyleConstants (AttributeSet as)
	{
		int vAlign = VerticalStyleConstants.getAlignment(as);
		switch (vAlign) {
			// The alignments 6, 7 and 8 correspond directly to the
			// numerics of top, centred and bottom.
			case 6: 
			case 7: 
			case 8:
              return VerticalAlignmentType.fromInt(vAlign);
		    
          // Any other alignment, including 9, yields defaultAligned.
          default:
              return VerticalAlignmentType.defaultAligned;
		}
	}
}
