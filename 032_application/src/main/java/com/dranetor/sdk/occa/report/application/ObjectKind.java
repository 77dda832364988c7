/*
 * Fixed set of four kind constants numbered from 1, not 0, so FIRST is 1 and FOURTH is 4. The
 * private constructor limits instances to these four. fromValue throws IndexOutOfBoundsException
 * for any other value, so fromValue(0) fails.
 */
package com.dranetor.sdk.occa.report.application;

final class ObjectKind
{

  public final static int FIRST_VALUE = 1;
  public final static int SECOND_VALUE = 2;
  public final static int THIRD_VALUE = 3;
  public final static int FOURTH_VALUE = 4;
  public final static ObjectKind FIRST = new ObjectKind(FIRST_VALUE);
  public final static ObjectKind SECOND = new ObjectKind(SECOND_VALUE);
  public final static ObjectKind THIRD = new ObjectKind(THIRD_VALUE);
  public final static ObjectKind FOURTH = new ObjectKind(FOURTH_VALUE);
  /**
   * The default of 1 is always overwritten by the constructor.
   */
  private int value = FIRST_VALUE;

  private ObjectKind(int value)
  {
    this.value = value;
  }

  public final static ObjectKind fromValue(int value)
  {
    switch (value)
    {
      case FIRST_VALUE:
        return FIRST;
      case SECOND_VALUE:
        return SECOND;
      case THIRD_VALUE:
        return THIRD;
      case FOURTH_VALUE:
        return FOURTH;
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  public int getValue() { return value; }

}
