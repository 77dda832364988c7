/*
 * Parses an arc from two 16-bit points, end first, and a 16-bit corner rectangle. It turns both
 * points into angles in degrees on the rectangle's ellipse, giving a start angle and a positive
 * sweep for subclasses to draw.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

class ArcRecord2 extends RecordBase
{
  protected Rectangle bounds;
  protected double startAngle;
  protected double sweepAngle;

  boolean parse(Metafile metafile)
  {
    try {
      Point endVector = readPointSwapped();
      Point startVector = readPointSwapped();
      bounds = readRectCorners16();
      startAngle = angleOf(bounds, startVector);
      double endAngle = angleOf(bounds, endVector);
      // An end at or before the start wraps once, so the sweep lies in (0, 360]: start 300 and end
      // 30 give a sweep of 90.
      if (endAngle <= startAngle) {
        endAngle += 360.0D;
      }
      sweepAngle = (endAngle - startAngle);
      return true;
    }
    catch (IOException ex) {
    }
    return false;
  }

  public String describe()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(bounds).append(", ");
    sb.append(startAngle).append(", ");
    sb.append(sweepAngle);
    return sb.toString();
  }
}
