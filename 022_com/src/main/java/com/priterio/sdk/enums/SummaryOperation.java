package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Describes the types of summary operations.
 * 
 */
public enum SummaryOperation implements EnumValueProvider
{
	/**
	 * Codes run 0 to 22 without gaps. Keep each one unique and unchanged, since fromInt maps
	 * existing ints back by number.
	 */
	sum (0),
	average (1),
	variance (2),
	standardDeviation (3),
	maximum (4),
	minimum (5),
	count (6),
	popVariance (7),
	popStandardDeviation (8),
	distinctCount (9),
	correlation (10),
	covariance (11),
	weightedAvg (12),
	median (13),
	percentile (14),
	nthLargest (15),
	nthSmallest (16),
	mode (17),
	nthMostFrequent (18),
	/**
	 * placeHolderOperation, noOperation and delegated are regular codes, so fromInt returns them
	 * like any other.
	 */
	placeHolderOperation (19),
	noOperation (20),
	sortedValues (21),
	delegated (22);
	
	// Assigned value used for converting to/from Java integers
	private final int value;
	
	private SummaryOperation (final int value)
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
	* @return The enum instance for the specified int.
	* @throws IllegalArgumentException Exception thrown if the int value is not specified in the enum.
	*/
	public static SummaryOperation fromInt (int value)
	{
		// Ints outside 0 to 22 throw IllegalArgumentException.
		return EnumHelper.getValue (SummaryOperation.class, value);
	}
}
