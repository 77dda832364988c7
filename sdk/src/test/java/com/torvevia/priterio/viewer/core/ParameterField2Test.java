/*
 * Checks the static helpers of ParameterField2 that split date-time and time strings into parts
 * and pad those parts. It also checks how fields made by create, and a range built from a
 * lower-bound field, report null, their bounds and their string form.
 */
package com.torvevia.priterio.viewer.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Parameter values: null and range values, and the date-time parts the editors work with.
 */
class ParameterField2Test
{
	@Test
	void splitsAndNormalizesDateTimes()
	{
		// Unpadded parts come back exactly as written. With true six parts are expected, date and
		// time; with false three, time only. A string that lacks parts gives null, as the next two
		// lines show.
		assertArrayEquals( new String[] { "2024", "3", "7", "9", "5", "0" },
				ParameterField2.splitDateTime( "2024-3-7 9:5:0", true ) );
		assertArrayEquals( new String[] { "12", "30", "00" }, ParameterField2.splitDateTime( "12:30:00", false ) );
		assertNull( ParameterField2.splitDateTime( "2024-03-07", true ) );
		assertNull( ParameterField2.splitDateTime( "12:30", false ) );
		// Normalizing pads the year to four digits and each other part shown to two, so 24 becomes
		// 0024 and 3 becomes 03.
		assertArrayEquals( new String[] { "0024", "03", "07", "09", "05", "00" },
				ParameterField2.normalizeDateTimeParts( new String[] { "24", "3", "7", "9", "5", "0" }, true ) );
		assertArrayEquals( new String[] { "09", "05", "00" },
				ParameterField2.normalizeDateTimeParts( new String[] { "9", "5", "0" }, false ) );
	}

	@Test
	void nullAndRangeValues()
	{
		ParameterField2 none = ParameterField2.create( null, null, ParameterField2.TYPE_NUMBER, true );
		assertTrue( none.isNull() );
		// An empty string counts as null only when the last argument of create is true; the next
		// line gives the false case.
		assertTrue( ParameterField2.create( null, "", ParameterField2.TYPE_STRING, true ).isNull() );
		assertFalse( ParameterField2.create( null, "", ParameterField2.TYPE_STRING, false ).isNull() );

		ParameterField2 low = ParameterField2.create( null, "3", ParameterField2.TYPE_NUMBER, false );
		// The lower field paired with null and false reads back an empty, disabled upper bound,
		// and its string form is [3..).
		ParameterField2 open = new ParameterField2( low, true, null, false );
		assertFalse( open.isNull() );
		assertEquals( "3", open.getLowerBound() );
		assertEquals( "", open.getUpperBound() );
		assertFalse( open.isUpperBoundEnabled() );
		assertEquals( "[3..)", open.getStringValue() );
	}
}
