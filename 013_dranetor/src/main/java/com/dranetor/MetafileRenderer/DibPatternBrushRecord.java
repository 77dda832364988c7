/*
 * Parses an extended brush into the fields inherited from BrushRecord, using its own layout, and
 * may also read a bitmap. getPaint then returns a texture made from that bitmap, or the plain
 * color when no bitmap was read.
 */
package com.dranetor.MetafileRenderer;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;

import java.awt.Paint;
import java.io.IOException;

class DibPatternBrushRecord extends BrushRecord
{
    private DeviceIndependentBitmap bitmap;

    boolean parse(Metafile mf)
    {
        try
        {
            rasterOp = readInt32Value();
            
            // remainingBytes() is captured before each of the two sizes is read, and both pairs
            // are handed to readDeviceBitmapRect below.
            int ofsX = remainingBytes();
            int altWidth = readInt32Value();
            int ofsY = remainingBytes();
            int altHeight = readInt32Value();

            int flags = readInt32Value();
            colorFlags = flags & 0x000F0000;
            patternStyle = flags & 0x0000000F;
            hatchStyle = flags & 0x00000F00;
            colorSpace = flags & 0x0000F000;

            width = readInt32Value();

            // A value of 1 selects pattern style 5, which is drawn without a bitmap.
            if (readInt32Value() == 1) patternStyle = 5;

            paint = readColor();
            int usage = readInt32Value();
            int colorCount = readInt32Value();
            // Each entry takes 4 bytes, so a count above a quarter of availableBytes() makes
            // parsing fail; e.g. 40 available bytes allow at most 10 colors.
            if (colorCount > availableBytes() / 4) return false;
            if (colorCount > 0)
            {
                int[] colors = new int[colorCount];
                for (int idx = 0; idx < colorCount; idx++)
                {
                    colors[idx] = readInt32Value();
                }
            }
            // When this test fails, bitmap stays null and getPaint falls back to the color read
            // above.
            if ((flags & 0x000F0000) == 0x00010000 && patternStyle != 5 && altWidth > 0 && altHeight > 0)
            {
                bitmap = readDeviceBitmapRect(ofsX, altWidth, ofsY, altHeight);
            }
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    Paint getPaint(MetafileDeviceContext dc)
    {
        if (bitmap == null) return paint;
        return dc.createTexturePaint(bitmap);
    }
}
