/*
 * parse stores the point in origin and render uses it later. A failed read leaves origin null, so
 * render then passes null to setCurrentPosition. describe prints the stored point.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;

/**
 * Holds an origin read with readPointSwapped, passed to setCurrentPosition like OriginRecord's.
 */
class ViewOriginRecord  extends RecordBase
{
    protected Point origin;
    
    ViewOriginRecord()
    {
    }
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		origin = readPointSwapped();
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
        return true;
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.setCurrentPosition(origin);
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(origin);
        return sb.toString();
    }
}
