/*
 * Fixed set of four view mode constants, FIRST to FOURTH, holding the values 0 to 3. Here FIRST is
 * 0, unlike ObjectKind, where FIRST is 1.
 */
package com.dranetor.sdk.occa.report.application;

final class ViewMode
{
  public static final int VALUE_0 = 0;
  public static final int VALUE_1 = 1;
  public static final int VALUE_2 = 2;
  public static final int VALUE_3 = 3;
  public static final ViewMode FIRST = new ViewMode(VALUE_0);
  public static final ViewMode SECOND = new ViewMode(VALUE_1);
  public static final ViewMode THIRD = new ViewMode(VALUE_2);
  public static final ViewMode FOURTH = new ViewMode(VALUE_3);
  private int value = VALUE_0;

  // Constructor
  private ViewMode(int value)
	{
		this.value = value;
	}

  //Return one of the predefined members of this enum
	public static ViewMode fromValue(int value)
	{
		// Values outside 0 to 3 leave the switch and reach the exception below; for example,
		// fromValue(4) throws IndexOutOfBoundsException.
		switch (value)
		{
			case VALUE_0:
				return FIRST;
			case VALUE_1:
				return SECOND;
			case VALUE_2:
				return THIRD;
			case VALUE_3:
				return FOURTH;
		}

		throw new IndexOutOfBoundsException();
	}

  // Returns the value associated w/ an enum
	public int getValue()
  { return value; }
}
