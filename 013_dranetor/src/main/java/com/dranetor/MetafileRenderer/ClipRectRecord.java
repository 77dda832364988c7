/*
 * Reads one bounds rectangle and, at render time, passes it to fillEllipse and then to
 * drawEllipse. render returns true whatever those two calls report.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

class ClipRectRecord extends EmfRecord
{
    private Rectangle clipRect;
    
    boolean parse(Metafile mfi)
    {
        try
        {
            // The rectangle read here is kept, while AbstractPolyPolygonRecord and TextArrayRecord
            // read the same kind of rectangle and discard it.
            clipRect = readBoundsRect();
        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        // The same rectangle is filled and then outlined. Keep that order.
        dc.fillEllipse(clipRect);
        dc.drawEllipse(clipRect);
        return true;
    }
    
    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(clipRect);
        return sb.toString();
    }
}
