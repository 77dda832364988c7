/*
 * Parses a bounds field, a point count, that many points in an encoding chosen by the subclass,
 * and one type byte per point. On render it passes them all to drawPath as a single path.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;
import java.util.Vector;

abstract class PointArrayRecord extends EmfRecord
{
    private Point[] points;
    private byte[] pointTypes;





    boolean parse(Metafile metafile)
    {
        try
        {
            skipBounds();

            int pointCount = readInt32Value();

            // A negative count is turned into an IOException so that the catch below reports
            // failure.
            if (pointCount < 0)
            {
                throw new IOException("Invalid point count: " + pointCount);
            }

            Vector pointList = new Vector();

            for (int i = 0; i < pointCount; i++)
            {
                pointList.addElement(readPoint());
            }

            points = new Point[pointCount];

            pointList.copyInto(points);

            // Type bytes follow all the points, one per point: a count of 3 reads three points,
            // then three bytes.
            pointTypes = new byte[pointCount];

            readFully(pointTypes);

            return true;
        }
        catch (IOException e) {}

        return false;
    }

    abstract Point readPoint() throws IOException;





    public boolean render(MetafileDeviceContext context, int id)
    {
        context.drawPath(points, pointTypes);

        return true;
    }





    public String describe()
    {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < points.length; i++)
        {
            if (i > 0)
            {
                buffer.append(", ");
            }

            // Each point is followed by its type byte, so two points print as point0, type0,
            // point1, type1.
            buffer.append(points[i]).append(", ");
            buffer.append(pointTypes[i]);
        }

        return buffer.toString();
    }
}
