/*
 * Holds a bitmap, its source and destination rectangles and a raster operation, and hands them all
 * to drawBitmap, returning that call's result. Nothing in this class assigns bitmap, source or
 * destination. The two check methods can only mark the metafile as not renderable; they never
 * clear that mark.
 */
package com.dranetor.MetafileRenderer;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;

import java.awt.Rectangle;

class BitmapRecord extends RecordBase
{
    protected DeviceIndependentBitmap bitmap;
    protected Rectangle source;
    protected Rectangle destination;
    /**
     * Starts at 13369376, one of the seven values that checkRasterOp accepts.
     */
    protected int rasterOp = 13369376;
    
    BitmapRecord()
    {
    }
    
    /* Marks the metafile as not renderable when the bitmap has no image. */
    protected void checkBitmap(Metafile mfi)
    {
        if (bitmap != null && bitmap.getImage() == null)
            mfi.markNotRenderable();
    }

    protected void checkRasterOp(Metafile mfi)
    {
        // Any raster operation outside these seven values marks the whole metafile as not
        // renderable. Parsing is not stopped by this.
        if ((rasterOp != 13369376)
        && (rasterOp != 3342344)
        && (rasterOp != 15728673)
        && (rasterOp != 5898313)
        && (rasterOp != 5570569)
        && (rasterOp != 66)
        && (rasterOp != 16711778))
            mfi.markNotRenderable();
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
    	return dc.drawBitmap(bitmap, null, source, null, destination, rasterOp);
    }
}
