/*
 * Fixed set of three layout constants for the values 0, 1 and 2, with one instance each because
 * the constructor is private; fromValue returns the matching instance and throws
 * IndexOutOfBoundsException for any other value, such as 3.
 */
package com.dranetor.sdk.occa.report.application;

final class LayoutMode
{
  public final static int ZERO_VALUE = 0;
  public final static int ONE_VALUE = 1;
  public final static int TWO_VALUE = 2;
  public final static LayoutMode ZERO = new LayoutMode(ZERO_VALUE);
  public final static LayoutMode ONE = new LayoutMode(ONE_VALUE);
  public final static LayoutMode TWO = new LayoutMode(TWO_VALUE);
  private int value = ZERO_VALUE;

  private LayoutMode(int value)
  {
    this.value = value;
  }

  public final static LayoutMode fromValue(int value)
  {
    switch (value)
    {
      case ZERO_VALUE:
        return ZERO;
      case ONE_VALUE:
        return ONE;
      case TWO_VALUE:
        return TWO;
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  public int getValue() { return value; }

}
