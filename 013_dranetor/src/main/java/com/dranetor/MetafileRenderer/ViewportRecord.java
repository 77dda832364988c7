/*
 * Reads a size and then a 16-bit corner rectangle, and renders a rounded rectangle by filling and
 * then outlining it with the same bounds and size.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;

class ViewportRecord  extends RecordBase
{
    protected Rectangle bounds;
    protected Dimension size;
    
    ViewportRecord()
    {        
    }
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		// The size comes before the rectangle in the stream, so swapping these two reads would
    		// misread both.
    		size = readSizeSwapped();
    		bounds = readRectCorners16();
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
        return true;
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.fillRoundRect(bounds, size);
        dc.drawRoundRect(bounds, size);
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(bounds).append(", ");
        sb.append(size);
        return sb.toString();
    }
}
