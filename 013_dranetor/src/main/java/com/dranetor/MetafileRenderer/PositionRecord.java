/*
 * Reads a 16-bit point stored y first, then x. At render time it draws a line to that point on the
 * context and always returns true.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;

class PositionRecord extends RecordBase
{
  protected Point position;

  boolean parse(Metafile metafile)
  {
    try {
      position = readPointSwapped();
      return true;
    }
    catch (IOException ex) {
      return false;
    }
  }

  public boolean render(MetafileDeviceContext context, int repeat)
  {
    context.lineTo(position);
    return true;
  }

  public String describe()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(position);
    return sb.toString();
  }
}
