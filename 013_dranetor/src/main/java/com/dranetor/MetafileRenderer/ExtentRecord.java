/*
 * Reads two signed 16-bit values, height first and then width, for subclasses to use. describe
 * prints them width first.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class ExtentRecord extends RecordBase
{
  protected int width;
  protected int height;

  boolean parse(Metafile metafile)
  {
    try {
      height = readInt16Value();
      width = readInt16Value();
      return true;
    }
    catch (IOException ex) {
      return false;
    }
  }

  public String describe()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(width).append(", ");
    sb.append(height);
    return sb.toString();
  }
}
