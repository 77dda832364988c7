package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * WMF pattern blit: raster operation, then height, width, y and x of the rectangle that is painted
 * with the current brush. Raster operations other than a plain pattern copy are not drawn
 * faithfully.
 */
class PatBlitRecord extends RecordBase
{
    private int rasterOp;
    private Rectangle bounds;

    boolean parse(Metafile metafile)
    {
        try
        {
            rasterOp = readInt32Value();
            int height = readInt16Value();
            int width = readInt16Value();
            int y = readInt16Value();
            int x = readInt16Value();
            bounds = makeRectangle(x, y, width, height);
            if (rasterOp != MetafileDeviceContext.PATCOPY)
            {
                metafile.markNotRenderable();
            }
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int index)
    {
        context.fillRectangle(bounds);
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(rasterOp).append(", ");
        sb.append(bounds);
        return sb.toString();
    }
}
