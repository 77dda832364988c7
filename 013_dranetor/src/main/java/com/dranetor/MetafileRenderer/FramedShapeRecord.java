/*
 * Parses a rectangle through RectangleRecord and adopts it as the metafile frame when no frame is
 * set yet. At render time it intersects the clip with that rectangle.
 */
package com.dranetor.MetafileRenderer;

class FramedShapeRecord  extends RectangleRecord
{
    boolean parse(Metafile mfi)
    {
    	if (!super.parse(mfi))
    		return false;
        // A frame that is already set is left alone, so the earliest record that sets a frame
        // wins.
        if (mfi.getFrame() == null)
            mfi.setFrame(rect);
        return true;
    }

    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.intersectClip(rect);
    }
}
