/*
 * Lets an AWT Scrollbar carry values past the short range by right-shifting each value, visible
 * amount, bound and increment by scale bits when setting and left-shifting when reading.
 * setScaledValues must come first, since only it computes scale from max; the other setters reuse
 * it. With max 100000, scale is 2, and a value of 100003 reads back as 100000 because the low bits
 * are lost.
 */
package com.dranetor.Utilities;

import java.awt.Scrollbar;

/**
 * Scrollbar that allows values greater than 32K.  Works by simply
 * shifting values as necessary.
 */
public class
ScaledScrollbar extends Scrollbar
{
  /**
   * Internal tracking variable.  Keeps track of how much extra
   * scaling is being applied.
   */
  protected int scale = 0;

  public ScaledScrollbar(int orientation)
  {
    super(orientation);
  }

  public int getScaledValue()
  {
    return getValue() << scale;
  }

  public void setScaledValue(int newValue)
  {
    setValue(newValue >> scale);
  }

  public void setScaledValues(int value, int visible, int min, int max)
  {
    scale = computeScale(max);
    setValues(value >> scale, visible >> scale, min >> scale, max >> scale);
  }

  public int getScaledVisible()
  {
    return getVisible() << scale;
  }

  public int getScaledMaximum()
  {
    return getMaximum() << scale;
  }

  public int getScaledMinimum()
  {
    return getMinimum() << scale;
  }

  public int getScaledLineIncrement()
  {
    return getLineIncrement() << scale;
  }

  public void setScaledLineIncrement(int increment)
  {
    setLineIncrement(increment >> scale);
  }

  public int getScaledPageIncrement()
  {
    return getPageIncrement() << scale;
  }

  public void setScaledPageIncrement(int increment)
  {
    setPageIncrement(increment >> scale);
  }

  /**
   * Halves max until it is at most Short.MAX_VALUE, counting halvings; 100000 needs two (50000,
   * 25000), and any max up to 32767, negatives included, gives 0.
   */
  protected int computeScale(int max)
  {
    int bits = 0;
    while (max > Short.MAX_VALUE) {
      bits++;
      max = max >> 1;
    }
    return bits;
  }
}
