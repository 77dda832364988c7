/*
 * Parses a set of polygons using 16-bit counts and draws each one filled and then outlined. The
 * stream layout is a polygon count, then one point count per polygon, then the points of each
 * polygon in order.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

class PolyPolygonRecord extends RecordBase
{
    protected Polygon polygons[];
    
    PolyPolygonRecord()
    {
    }
    
    boolean parse(Metafile mfi)
    {
    	try
    	{
    		// For example, a count of 2 with point counts 3 and 4 reads two 16-bit counts, then 3
    		// points for the first polygon and 4 for the second.
    		int count = readUint16Value();
    		polygons = new Polygon[count];
    		int counts[] = new int[count];
    		for (int i = 0; i < polygons.length; i++)
    			counts[i] = readUint16Value();
    		for (int i = 0; i < polygons.length; i++)
    		    polygons[i] = readPolygon16(counts[i], true);
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
    	return true;
    }
    
    /**
     * Each polygon is filled before its outline is drawn, so the outline sits on top of the fill.
     * A count of zero draws nothing and returns true.
     */
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        for (int i = 0; i < polygons.length; i++)
        {
            dc.fillPolygon(polygons[i]);
            dc.drawPolyline(polygons[i], false);
        }
        
        return true;
    }
    
    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < polygons.length; i++)
        {
            if (i > 0)
                sb.append(", ");
            sb.append(polygons[i].getBounds());
        }
        return sb.toString();
    }
}
