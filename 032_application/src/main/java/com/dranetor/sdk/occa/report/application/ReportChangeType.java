/*
 * Fixed set of seven change-type constants for the values 0 to 6; 2 is named ALIAS and 5
 * DATA_SOURCE, and the rest have plain number names. Because the constructor is private, every
 * ReportChangeType is one of these instances. That is what lets a handler test a change type by
 * reference against ReportChangeType.ALIAS.
 */
package com.dranetor.sdk.occa.report.application;

final class ReportChangeType
{
  public static final int VALUE_0 = 0;
  public static final int VALUE_1 = 1;
  public static final int VALUE_2 = 2;
  public static final int VALUE_3 = 3;
  public static final int VALUE_4 = 4;
  public static final int VALUE_5 = 5;
  public static final int VALUE_6 = 6;
  public static final ReportChangeType NONE = new ReportChangeType(VALUE_0);
  public static final ReportChangeType ONE = new ReportChangeType(VALUE_1);
  public static final ReportChangeType ALIAS = new ReportChangeType(VALUE_2);
  public static final ReportChangeType THREE = new ReportChangeType(VALUE_3);
  public static final ReportChangeType FOUR = new ReportChangeType(VALUE_4);
  public static final ReportChangeType DATA_SOURCE = new ReportChangeType(VALUE_5);
  public static final ReportChangeType SIX = new ReportChangeType(VALUE_6);
  private int value = VALUE_0;

  private ReportChangeType(int value)	// Constructor
	{
		this.value = value;
	}

	public final static ReportChangeType fromValue(int value)	// Return one of the predefined members  of this enum
	{
		// Each matching case returns at once, so only a value outside 0 to 6, such as 7, falls
		// through to the exception below.
		switch (value)
		{
			case VALUE_0:
				return NONE;
			case VALUE_1:
				return ONE;
			case VALUE_2:
				return ALIAS;
			case VALUE_3:
				return THREE;
			case VALUE_4:
				return FOUR;
			case VALUE_5:
				return DATA_SOURCE;
			case VALUE_6:
				return SIX;
		}

		throw new IndexOutOfBoundsException();
	}

	public int getValue() // Returns the value associated w/ an enum
	{ return value; }
}
