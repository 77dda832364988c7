/*
 * Renders its text, position, spacing and clip with one drawText call, passing the fixed extra
 * arguments 1, 1.0 and 1.0. No parse is defined here, and describe quotes the text but leaves out
 * the clip.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.awt.Rectangle;

class TextRecord extends RecordBase
{
  protected String text;
  protected Point position;
  protected int spacing;
  protected Rectangle clip;

  public boolean render(MetafileDeviceContext context, int repeat)
  {
    context.drawText(text, position, spacing, clip, 1, 1.0F, 1.0F);
    return true;
  }

  public String describe()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("\"").append(text).append("\", ");
    sb.append(position).append(", ");
    sb.append(spacing);
    return sb.toString();
  }
}
