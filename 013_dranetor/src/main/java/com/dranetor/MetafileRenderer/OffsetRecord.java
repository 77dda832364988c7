/*
 * Reads two signed 16-bit values and passes them to setOffset in reverse order, the second value
 * read going first. describe prints them in that same reversed order.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class OffsetRecord extends RecordBase
{
  protected int x;
  protected int y;

  boolean parse(Metafile metafile)
  {
    try {
      x = readInt16Value();
      y = readInt16Value();
      return true;
    }
    catch (IOException ex) {
      return false;
    }
  }

  public boolean render(MetafileDeviceContext context, int bias)
  {
    return context.setOffset(y, x);
  }

  public String describe()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(y).append(", ");
    sb.append(x);
    return sb.toString();
  }
}
