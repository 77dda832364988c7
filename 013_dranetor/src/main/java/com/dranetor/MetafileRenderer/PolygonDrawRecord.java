/*
 * Reads a 16-bit point count and that many points through readPolygon16 with true. At render time
 * it fills the polygon, then outlines it.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

class PolygonDrawRecord  extends RecordBase
{
    protected Polygon polygon;
    
    PolygonDrawRecord()
    {
    }
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		// The point count is read first as the argument, so it precedes the point data in the
    		// stream.
    		polygon = readPolygon16(readUint16Value(), true);
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
        return true;
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.fillPolygon(polygon);
        dc.drawPolyline(polygon, false);
        return true;
    }
    
    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(polygon.getBounds());
        return sb.toString();
    }
}
