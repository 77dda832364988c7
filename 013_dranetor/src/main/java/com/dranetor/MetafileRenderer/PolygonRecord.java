/*
 * Parses a bounds field, a point count and one polygon read by the subclass, then on render fills
 * the polygon before drawing its outline.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

abstract class PolygonRecord extends EmfRecord
{
    private Polygon polygon;





    boolean parse(Metafile metafile)
    {
        try
        {
            skipBounds();

            int pointCount = readInt32Value();

            // A negative count becomes an IOException, so parse returns false.
            if (pointCount < 0)
            {
                throw new IOException("Invalid point count: " + pointCount);
            }

            polygon = readPolygon(pointCount);

            return true;
        }
        catch (IOException e) {}

        return false;
    }

    abstract Polygon readPolygon(int pointCount) throws IOException;





    public boolean render(MetafileDeviceContext context, int id)
    {
        // The fill runs first so that the outline drawn next stays visible on top of it.
        context.fillPolygon(polygon);
        context.drawPolyline(polygon, false);

        return true;
    }





    public String describe()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(polygon.getBounds());

        return buffer.toString();
    }
}
