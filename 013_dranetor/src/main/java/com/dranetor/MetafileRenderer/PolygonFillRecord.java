/*
 * Reads a 16-bit point count and points through readPolygon16 with false. At render time it only
 * draws the outline with drawPolyline, so nothing is filled.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

class PolygonFillRecord extends RecordBase
{
    protected Polygon polygon;

    PolygonFillRecord()
    {
    }
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		polygon = readPolygon16(readUint16Value(), false);
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
        return true;
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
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
