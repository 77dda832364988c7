/*
 * Parses a set of polygons whose per-polygon point counts all come before the point data, and has
 * the subclass read each polygon's points. On render each polygon is drawn with drawPolyline.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;
import java.util.Vector;

abstract class PolygonArrayRecord extends EmfRecord
{
    private Polygon[] polygons;





    boolean parse(Metafile metafile)
    {
        try
        {
            skipBounds();

            int polygonCount = readInt32Value();

            if (polygonCount < 0)
            {
                throw new IOException("Invalid polygon count: " + polygonCount);
            }

            // The total point count is read to advance the stream; it is not stored or compared
            // with the individual counts.
            int polygonPointCountTotal = readInt32Value();

            Vector polygonPointCounts = new Vector();

            // All counts are read before any points. With counts 3 and 4, the later loop reads
            // three points for the first polygon and four for the second.
            for (int i = 0; i < polygonCount; i++)
            {
                int pointCount = readInt32Value();

                if (pointCount < 0)
                {
                    throw new IOException("Invalid point count: " + pointCount);
                }

                polygonPointCounts.addElement(Integer.valueOf(pointCount));
            }

            polygons = new Polygon[polygonCount];

            for (int i = 0; i < polygons.length; i++)
            {
                polygons[i] = readPolygon(((Integer) polygonPointCounts.elementAt(i)).intValue());
            }

            return true;
        }
        catch (IOException e) {}

        return false;
    }

    abstract Polygon readPolygon(int pointCount) throws IOException;





    public boolean render(MetafileDeviceContext context, int id)
    {
        for (int j = 0; j < polygons.length; j++)
        {
            // Only drawPolyline is called; no fill is made, unlike PolygonRecord.
            context.drawPolyline(polygons[j], false);
        }

        return true;
    }





    public String describe()
    {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < polygons.length; i++)
        {
            if (i > 0)
            {
                buffer.append(", ");
            }

            buffer.append(polygons[i].getBounds());
        }

        return buffer.toString();
    }
}
