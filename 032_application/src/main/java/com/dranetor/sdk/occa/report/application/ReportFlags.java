/*
 * Flag constants for the values 1, 2 and 4, looked up with fromValue, which throws
 * IndexOutOfBoundsException for any other value, such as 3.
 */
package com.dranetor.sdk.occa.report.application;

class ReportFlags
{
  public final static int ONE_VALUE = 1;
  public final static int TWO_VALUE = 2;
  public final static int FOUR_VALUE = 4;
  public final static ReportFlags ONE = new ReportFlags(ONE_VALUE);
  public final static ReportFlags TWO = new ReportFlags(TWO_VALUE);
  public final static ReportFlags FOUR = new ReportFlags(FOUR_VALUE);
  private int value = ONE_VALUE;

  /**
   * Unlike the private constructor, this public one creates a new instance with value 1 that is
   * not the same object as ONE, so a reference comparison against ONE is false for it.
   */
  public ReportFlags()
  {
  }

  private ReportFlags(int value)
  {
    this.value = value;
  }

  public final static ReportFlags fromValue(int value)
  {
    switch (value)
    {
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
