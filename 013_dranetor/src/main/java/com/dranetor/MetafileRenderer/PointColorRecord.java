/*
 * Reads a colour and a point, and at render time passes both to fillPolygonPoint, always returning
 * true.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

class PointColorRecord extends RecordBase
{
    protected Point point;
    protected Color color;
    
    PointColorRecord()
    {
    }
    
    boolean parse(Metafile metafile)
    {
        try
        {
            // The colour comes before the point in the stream, the reverse of the order describe
            // prints them in. Swapping these two reads would take the point's bytes as the colour.
            color = readColor();
            point = readPointSwapped();
        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }
    
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.fillPolygonPoint(point, color);
        return true;
    }
    
    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(point).append(", ");
        sb.append(color);
        return sb.toString();
    }
}
