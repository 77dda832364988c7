/*
 * Holds a whole device-independent bitmap as one record whose frame is the bitmap's own size. It
 * is filled either by parse, from data already held by the record, or by readStream, straight from
 * a stream. Both paths set the metafile's frame and resolution as a side effect, and render draws
 * the bitmap into that frame.
 */
package com.dranetor.MetafileRenderer;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;

import java.awt.Rectangle;
import java.io.DataInput;
import java.io.IOException;

class BitmapDefinition extends BitmapRecordReader
{

    private DeviceIndependentBitmap bitmap;
    private Rectangle bounds;

    BitmapDefinition()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            bitmap = readDeviceBitmap(-1, -1);
            // Bounds sit at the origin with the bitmap's size, so a 640 by 480 bitmap gives the
            // frame 0,0,640,480.
            bounds = new Rectangle(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mf.setFrame(bounds);
            mf.setResolution(bitmap.getResolution());
        }
        catch(IOException ie)
        {
            return false;
        }
        return true;
    }

    boolean readStream(DataInput input, Metafile mf)
    {
        try
        {
            bitmap = new DeviceIndependentBitmap(input);
            bounds = new Rectangle(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mf.setFrame(bounds);
            mf.setResolution(bitmap.getResolution());
        }
        catch(IOException ie)
        {
            return false;
        }
        return true;
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        // Source and destination are both bounds, with no color or transform; 13369376 equals
        // 0xcc0020, the default raster operation in BitmapDrawRecord.
        return context.drawBitmap(bitmap, null, bounds, null, bounds, 13369376);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(bitmap).append(", ");
        sb.append(bounds);
        return sb.toString();
    }
}
