/*
 * Reads one 32-bit flag word and marks the metafile not renderable when bit 0x100 is set. At
 * render time it hands the whole word to the context's setArcDirection and returns that call's
 * result.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class ClipFlagRecord extends EmfRecord
{
  private int flags;

  boolean parse(Metafile metafile)
  {
    try {
      flags = readInt32Value();
    }
    catch (IOException ex) {
      return false;
    }
    if ((flags & 0x100) != 0) {
      metafile.markNotRenderable();
    }
    return true;
  }

  public boolean render(MetafileDeviceContext context, int repeat)
  {
    return context.setArcDirection(flags);
  }

  public String describe()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(flags);
    return sb.toString();
  }
}
