/*
 * Parses a 32-bit bounding rectangle, which is discarded, and a 32-bit point count, then lets a
 * subclass read that many points. render draws the result as a polyline.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

// Referenced classes of package com.dranetor.MetafileRenderer:
//            EmfRecord

abstract class PolygonRecord2 extends EmfRecord
{

    PolygonRecord2()
    {
        closed = false;
    }

    boolean parse(Metafile metafile)
    {
        try
        {
            readBoundsRect();
            int count = readInt32Value();
            polygon = readPolygonPoints(count);
            return true;
        }
        catch(IOException ex)
        {
            return false;
        }
    }

    abstract Polygon readPolygonPoints(int count)
        throws IOException;

    public boolean render(MetafileDeviceContext context, int repeat)
    {
        context.drawPolyline(polygon, closed);
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(polygon.getBounds());
        return sb.toString();
    }

    private Polygon polygon;
    /**
     * False from the constructor; a subclass can set it so that render passes true to
     * drawPolyline.
     */
    boolean closed;
}
