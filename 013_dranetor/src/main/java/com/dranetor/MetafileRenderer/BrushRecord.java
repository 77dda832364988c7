/*
 * Reads a description that render turns into a pen: a 32-bit raster op, a style word split into
 * four masked fields, a width and a color. render passes them all to dc.createPen and takes the
 * paint through getPaint, so a subclass such as DibPatternBrushRecord can replace the color with a
 * bitmap texture.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Paint;
import java.io.IOException;

class BrushRecord extends EmfRecord
{
    int rasterOp;
    int colorFlags;
    int patternStyle;
    int hatchStyle;
    int colorSpace;
    int width;
    Paint paint;

    boolean parse(Metafile mf)
    {
        try
        {
            rasterOp = readInt32Value();
            int style = readInt32Value();
            // Masks keep the bits in place without shifting them down, e.g. style 0x00010203 gives
            // colorFlags 0x10000, patternStyle 3, hatchStyle 0x200 and colorSpace 0.
            colorFlags = style & 0x000F0000;
            patternStyle = style & 0x0000000F;
            hatchStyle = style & 0x00000F00;
            colorSpace = style & 0x0000F000;
            width = readSize().width;
            paint = readColor();
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext dc, int chunk)
    {
        dc.createPen(rasterOp, colorFlags, patternStyle, hatchStyle, colorSpace, width, getPaint(dc));
        return true;
    }

    Paint getPaint(MetafileDeviceContext dc)
    {
        return paint;
    }

    public String describe()
    {
        StringBuffer result = new StringBuffer();
        result.append(rasterOp).append(", ");
        result.append(colorFlags).append(", ");
        result.append(patternStyle).append(", ");
        result.append(hatchStyle).append(", ");
        result.append(colorSpace).append(", ");
        result.append(width).append(", ");
        result.append(paint);
        return result.toString();
    }
}
