/*
 * Reads four signed 16-bit values in left, top, right, bottom order. describe prints them in
 * reverse, from bottom to left, and no render is defined here.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class WindowRectRecord extends RecordBase
{
  protected int left;
  protected int top;
  protected int right;
  protected int bottom;

  boolean parse(Metafile metafile)
  {
    try {
      left = readInt16Value();
      top = readInt16Value();
      right = readInt16Value();
      bottom = readInt16Value();
      return true;
    }
    catch (IOException ex) {
      return false;
    }
  }

  public String describe()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(bottom).append(", ");
    sb.append(right).append(", ");
    sb.append(top).append(", ");
    sb.append(left);
    return sb.toString();
  }
}
