/*
 * Parses a raster-operation record whose layout depends on the operation code. It stores the code,
 * a source and destination rectangle and, when needed, a bitmap, then checks the bitmap and the
 * operation against the metafile.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

class HeaderRecord extends BitmapRecord
{
    boolean parse(Metafile metafile)
    {
        try
        {
            rasterOp = readInt32Value();

            // false for raster operations that need no source bitmap
            boolean flag = rasterOp != 15728673 && rasterOp != 5898313 && rasterOp != 5570569 && rasterOp != 66 && rasterOp != 16711778;

            int y = readInt16Value();
            int x = readInt16Value();

            // Operations without a source carry one extra 16-bit value here, which is read and
            // discarded to keep the stream aligned.
            if (!flag)
            {
                readInt16Value();
            }
            int height = readUint16Value();
            int width = readUint16Value();
            int destY = readInt16Value();
            int destX = readInt16Value();
            destination = new Rectangle(destX, destY, width, height);
            // Source and destination share one width and height; the source keeps the x and y read
            // first.
            source = new Rectangle(x, y, width, height);
            if (flag)
            {
                bitmap = readDeviceBitmap(-1, -1);
            }
        }
        catch (IOException e)
        {
            return false;
        }
        checkBitmap(metafile);
        checkRasterOp(metafile);
        return true;
    }

    public String describe()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(bitmap).append(", ");
        buffer.append(source).append(", ");
        buffer.append(destination).append(", ");
        buffer.append(rasterOp);
        return buffer.toString();
    }
}
