/*
 * Fixed set of four flag constants with the values 0, 1, 2 and 4. The private constructor makes
 * these the only instances, so they can be compared by reference. fromValue maps an int back to
 * its instance and throws IndexOutOfBoundsException for any other value, such as 3.
 */
package com.dranetor.sdk.occa.report.application;

final class ExportFlags
{
  public final static int ZERO_VALUE = 0;
  public final static int ONE_VALUE = 1;
  public final static int TWO_VALUE = 2;
  public final static int FOUR_VALUE = 4;
  public final static ExportFlags ZERO = new ExportFlags(ZERO_VALUE);
  public final static ExportFlags ONE = new ExportFlags(ONE_VALUE);
  public final static ExportFlags TWO = new ExportFlags(TWO_VALUE);
  public final static ExportFlags FOUR = new ExportFlags(FOUR_VALUE);
  private int value = ZERO_VALUE;

  private ExportFlags(int value)
  {
    this.value = value;
  }

  public final static ExportFlags fromValue(int value)
  {
    switch (value)
    {
      case ZERO_VALUE:
        return ZERO;
      case ONE_VALUE:
        return ONE;
      case TWO_VALUE:
        return TWO;
      case FOUR_VALUE:
        return FOUR;
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  public int getValue() { return value; }

}
