/*
 * Decodes a bitmap transfer record into the fields inherited from BitmapDrawRecord, then marks the
 * metafile not renderable when a flag value is 1, when a decoded bitmap has no image, or when the
 * raster operation is outside the accepted set. Rendering is inherited, so the fields set here go
 * straight to context.drawBitmap.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

class BitmapBlitRecord extends BitmapDrawRecord
{

    BitmapBlitRecord()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            int xSrc;
            int ySrc;
            // The bounds rectangle is read only to step past it.
            readBoundsRect();
            int xDest = readInt32Value();
            int yDest = readInt32Value();
            int width = readInt32Value();
            int height = readInt32Value();
            destBounds = new Rectangle(xDest, yDest, width, height);
            rasterOp = readInt32Value();
            xSrc = readInt32Value();
            ySrc = readInt32Value();
            transform = readTransform();
            color = readColor();
            if(readInt32Value() == 1)
                mf.markNotRenderable();
            // Each offset is taken before its size is read, so readDeviceBitmap gets the positions
            // of the header and pixel data.
            int offset_bmiSrc = remainingBytes();
            int bmiSrc_size = readInt32Value();
            int offset_bitsSrc = remainingBytes();
            int bitsSrc_size = readInt32Value();
            // The source reuses the destination's width and height, so destination 10,20,100,50
            // with source origin 0,0 gives srcBounds 0,0,100,50.
            srcBounds = new Rectangle(xSrc, ySrc, width, height);
            // If either size is zero or negative the bitmap stays null, and checkBitmap then
            // leaves the metafile as it is.
            if(bmiSrc_size > 0 && bitsSrc_size > 0)
                bitmap = readDeviceBitmap(offset_bmiSrc, offset_bitsSrc);
        }
        catch(IOException ioe)
        {
            return false;
        }
        // The checks run only after a successful parse; an IOException returns false before them.
        checkBitmap(mf);
        checkRasterOp(mf);
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(bitmap).append(", ");
        sb.append(srcBounds).append(", ");
        sb.append(destBounds).append(", ");
        sb.append(rasterOp);
        return sb.toString();
    }
}
