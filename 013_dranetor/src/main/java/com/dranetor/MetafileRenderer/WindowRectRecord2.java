/*
 * Reads one rectangle given by 16-bit corners and, at render time, passes it to fillEllipse and
 * then drawEllipse, always returning true.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

class WindowRectRecord2  extends RecordBase
{
    protected Rectangle window;
    
    WindowRectRecord2()
    {
    }
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		// ViewportRecord reads its bounds with the same readRectCorners16 call.
    		window = readRectCorners16();
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
        return true;
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        // The same rectangle goes to fillEllipse and then to drawEllipse. Keep that order.
        dc.fillEllipse(window);
        dc.drawEllipse(window);
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(window);
        return sb.toString();
    }
}
