/*
 * Parses a size through SizeRecord and derives the metafile frame from it when no frame is set. At
 * render time it passes the size to setWindowSize.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;

class ViewportExtentRecord  extends SizeRecord
{
    boolean parse(Metafile mfi)
    {
    	if (!super.parse(mfi))
    		return false;
    	// Negative extents are made positive. For example, a size of -800 by 600 gives an 800 by
    	// 600 frame at 0,0.
    	if (mfi.getFrame() == null)
    		mfi.setFrame(new Rectangle(0, 0, Math.abs(size.width), Math.abs(size.height)));
        return true;
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.setWindowSize(size);
        return true;
    }
}
