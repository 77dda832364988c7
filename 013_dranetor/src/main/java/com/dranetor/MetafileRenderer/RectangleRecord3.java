/*
 * Reads a rectangle and then a size from the record, and renders a rounded rectangle by filling it
 * and then drawing its outline with both values.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;

class RectangleRecord3 extends EmfRecord
{
    private Rectangle bounds;
    private Dimension size;
    
    
    boolean parse(Metafile loader)
    {
        try
        {
            this.bounds = this.readBoundsRect();
            this.size = this.readSize();
            return true;
        }
        catch (IOException e)
        {
            // A read failure returns false; if only the size read fails, bounds is already set but
            // size stays null.
            return false;
        }
    }

   
    public boolean render(
        MetafileDeviceContext deviceContext, int index)
    {
        // The fill comes first so the outline drawn next is painted over the fill's edge.
        deviceContext.fillRoundRect(bounds,size);
        deviceContext.drawRoundRect(bounds,size);
        return true;
    }

    public String describe()
    {
        StringBuffer b = new StringBuffer();
        b.append(bounds).append(", ");
        b.append(size);
        return b.toString();
    }   
}
