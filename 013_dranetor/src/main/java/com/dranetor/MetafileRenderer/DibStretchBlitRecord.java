/*
 * Reads a raster op, a source rectangle, a destination rectangle and a bitmap, then runs
 * checkBitmap and checkRasterOp on the result; a read failure returns false before either check
 * runs.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

class DibStretchBlitRecord extends BitmapRecord
{
    boolean parse(Metafile mf)
    {
        try
        {
            rasterOp = readInt32Value();

            // Each rectangle is stored as height, width, y, x, with the sizes unsigned and the
            // coordinates signed.
            int h = readUint16Value();
            int w = readUint16Value();
            int y = readInt16Value();
            int x = readInt16Value();
            source = new Rectangle(x, y, w, h);

            h = readUint16Value();
            w = readUint16Value();
            y = readInt16Value();
            x = readInt16Value();
            destination = new Rectangle(x, y, w, h);
            bitmap = readDeviceBitmap(-1, -1);
        }
        catch (IOException exc)
        {
            return false;
        }
        checkBitmap(mf);
        checkRasterOp(mf);
        return true;
    }

    public String describe()
    {
        StringBuffer result = new StringBuffer();
        result.append(bitmap).append(", ");
        result.append(source).append(", ");
        result.append(destination).append(", ");
        result.append(rasterOp);
        return result.toString();
    }
}
