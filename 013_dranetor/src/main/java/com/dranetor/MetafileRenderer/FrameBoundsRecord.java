/*
 * Reads a source and a destination rectangle, then a device bitmap, into the fields inherited from
 * BitmapRecord, and lets checkBitmap inspect the result against the metafile.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

class FrameBoundsRecord extends BitmapRecord
{
    boolean parse(Metafile metafile)
    {
        try
        {
            // Three unsigned 16-bit values come first and are skipped.
            readUint16Value();
            readUint16Value();
            readUint16Value();
            // Each rectangle is stored as height, width, y, x, the reverse of Rectangle's
            // constructor order.
            int height = readUint16Value();
            int width = readUint16Value();
            int y = readInt16Value();
            int x = readInt16Value();
            source = new Rectangle(x, y, width, height);
            height = readUint16Value();
            width = readUint16Value();
            y = readInt16Value();
            x = readInt16Value();
            destination = new Rectangle(x, y, width, height);
            bitmap = readDeviceBitmap(-1, -1);
        }
        catch (IOException e)
        {
            return false;
        }
        // Runs only after a full read; a failed read returns false before this point.
        checkBitmap(metafile);
        return true;
    }

    public String describe()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(bitmap).append(", ");
        buffer.append(source).append(", ");
        buffer.append(destination);
        return buffer.toString();
    }
}
