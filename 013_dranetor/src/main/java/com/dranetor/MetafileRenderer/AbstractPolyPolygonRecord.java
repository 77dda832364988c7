/*
 * Parses a record holding several polygons and draws each one filled and then outlined. parse
 * reads a bounds rectangle and discards it, then the polygon count, then one more 32-bit value
 * that it also discards, then every per-polygon point count, and finally the polygons themselves
 * through the subclass's readPolygon. render and describe walk the array that parse builds, so
 * parse must have succeeded first.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

abstract class AbstractPolyPolygonRecord extends EmfRecord
{
    private Polygon polygons[];
	    
    boolean parse(Metafile mfi)
    {
    	try
    	{
     		readBoundsRect();
    
    		int count = readInt32Value();
    		// Each point count takes four bytes, so a count above a quarter of the bytes left
    		// cannot fit. For example, with 40 bytes left the largest count accepted is 10; a
    		// negative count is rejected too.
    		if (count < 0 || count > availableBytes() / 4)
    			return false;
    		polygons = new Polygon[count];
    		int counts[] = new int[count];
    
    		readInt32Value();
    	
    		for (int i = 0; i < polygons.length; i++)
    			counts[i] = readInt32Value();
    			
    		// All counts are read before any point data, so the points of each polygon follow the
    		// whole list of counts.
    		for (int i = 0; i < polygons.length; i++)
    		    polygons[i] = readPolygon(counts[i]);
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
    	return true;
    }
    
    abstract Polygon readPolygon(int n) throws IOException;
    
    /**
     * A count of zero leaves an empty array, so nothing is drawn, render still returns true and
     * describe returns an empty string.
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
