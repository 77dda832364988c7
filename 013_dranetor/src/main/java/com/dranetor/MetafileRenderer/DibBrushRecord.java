/*
 * A brush record whose paint comes from an embedded bitmap when one is decoded, and from the
 * inherited paint otherwise.
 */
package com.dranetor.MetafileRenderer;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;

import java.awt.Paint;
import java.io.IOException;

class DibBrushRecord extends PaintRectRecord
{

    private DeviceIndependentBitmap bitmap;

    DibBrushRecord()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            x = readInt32Value();
            // y starts at 1 and becomes 0 only when a bitmap is decoded below, so it matches the
            // source that getPaint will use.
            y = 1;
            if(readInt32Value() == 1)
                mf.markNotRenderable();
            // Each offset is taken before its size is read; if either size is zero or negative, no
            // bitmap is read.
            int offset_bmiSrc = remainingBytes();
            int bmiSrc_size = readInt32Value();
            int offset_bitsSrc = remainingBytes();
            int bitsSrc_size = readInt32Value();
            if(bmiSrc_size > 0 && bitsSrc_size > 0)
            {
                bitmap = readDeviceBitmapRect(offset_bmiSrc, bmiSrc_size, offset_bitsSrc, bitsSrc_size);
                if(bitmap != null)
                    y = 0;
            }
            return true;
        }
        catch(IOException ioe)
        {
            return false;
        }
    }

    Paint getPaint(MetafileDeviceContext context)
    {
        // Without a bitmap, the inherited paint field is returned as it is.
        if(bitmap == null)
            return paint;
        else
            return context.createTexturePaint(bitmap);
    }
}
