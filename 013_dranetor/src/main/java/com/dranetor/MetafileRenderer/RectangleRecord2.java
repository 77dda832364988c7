/*
 * Reads a rectangle from corner coordinates and renders it filled and then outlined.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

class RectangleRecord2 extends RecordBase
{

    /**
     * Protected so subclasses can render the same bounds in another way.
     */
    protected Rectangle bounds;

    RectangleRecord2()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            bounds = readRectCorners16();
            return true;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        // The fill comes first so the outline is drawn on top of its edge.
        context.fillRectangle(bounds);
        context.drawRectangle(bounds);
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(bounds);
        return sb.toString();
    }
}
