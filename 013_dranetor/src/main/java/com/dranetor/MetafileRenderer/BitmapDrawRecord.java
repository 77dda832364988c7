/*
 * Base for records that draw bitmaps. Subclasses fill the shared fields during parse and then call
 * the two checks. The inherited render passes every field to context.drawBitmap.
 */
package com.dranetor.MetafileRenderer;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

class BitmapDrawRecord extends EmfRecord
{

    DeviceIndependentBitmap bitmap;
    Color color;
    Rectangle srcBounds;
    AffineTransform transform;
    Rectangle destBounds;
    int rasterOp;

    BitmapDrawRecord()
    {
        // With this default, a subclass that reads no raster operation still passes checkRasterOp.
        rasterOp = 0xcc0020;
    }

    void checkBitmap(Metafile mf)
    {
        // A null bitmap is not flagged; only a decoded bitmap that lacks an image marks the
        // metafile.
        if(bitmap != null && bitmap.getImage() == null)
            mf.markNotRenderable();
    }

    // raster operations outside this set cannot be rendered
    void checkRasterOp(Metafile mf)
    {
        // Each of seven accepted values reaches an empty statement, and any other value marks the
        // metafile.
        if(rasterOp == 0xcc0020);
        else
        if(rasterOp == 0x330008);
        else
        if(rasterOp == 0xf00021);
        else
        if(rasterOp == 0x5a0049);
        else
        if(rasterOp == 0x550009);
        else
        if(rasterOp == 0x42);
        else
        if(rasterOp != 0xff0062)
            mf.markNotRenderable();
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        return context.drawBitmap(bitmap, color, srcBounds, transform, destBounds, rasterOp);
    }
}
