/*
 * Fixed set of six format constants, ZERO to FIVE, holding the values 0 through 5. The private
 * constructor leaves exactly one instance per value, which fromValue returns.
 */
package com.dranetor.sdk.occa.report.application;

final class ExportFormat
{
  public static final int VALUE_0 = 0;
  public static final int VALUE_1 = 1;
  public static final int VALUE_2 = 2;
  public static final int VALUE_3 = 3;
  public static final int VALUE_4 = 4;
  public static final int VALUE_5 = 5;
  public static final ExportFormat ZERO = new ExportFormat(VALUE_0);
  public static final ExportFormat ONE = new ExportFormat(VALUE_1);
  public static final ExportFormat TWO = new ExportFormat(VALUE_2);
  public static final ExportFormat THREE = new ExportFormat(VALUE_3);
  public static final ExportFormat FOUR = new ExportFormat(VALUE_4);
  public static final ExportFormat FIVE = new ExportFormat(VALUE_5);
  /**
   * This default is always replaced by the constructor's argument.
   */
  private int value = VALUE_0;

  // constructor
  private ExportFormat(int value)
  {
    this.value = value;
  }

  // return one of the predefined member of this enum
  public final static ExportFormat fromValue(int value)
  {
    // A value outside 0 to 5, for example -1 or 6, reaches the default branch and throws
    // IndexOutOfBoundsException.
    switch (value)
    {
      case VALUE_0:
        return ZERO;
      case VALUE_1:
        return ONE;
      case VALUE_2:
        return TWO;
      case VALUE_3:
        return THREE;
      case VALUE_4:
        return FOUR;
      case VALUE_5:
        return FIVE;
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  // Returns the Value associated w/ an enum
  public int getValue() { return value; }
}
