/*
 * Reads one bounds rectangle and, when rendered, fills it and then outlines it with the device
 * context's current settings, so the outline is drawn over the fill; describe prints the
 * rectangle.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

class ClipRectRecord2 extends EmfRecord
{
    private Rectangle bounds;

    boolean parse(Metafile mf)
    {
        try
        {
        bounds = readBoundsRect();
        return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext dc, int chunk)
    {
        dc.fillRectangle(bounds);
        dc.drawRectangle(bounds);
        return true;
    }

    public String describe()
    {
        StringBuffer result = new StringBuffer();
        result.append(bounds);
        return result.toString();
    }
}
