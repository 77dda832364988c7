/*
 * Base for records holding point lists. parse reads a count and then each point through
 * readPointItem, which subclasses define. render draws the points as a Bézier path, closed when
 * the closed flag is set.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;

abstract class PointArrayRecord2 extends EmfRecord
{

    boolean closed = false;
    private Point points[];

    PointArrayRecord2()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            // The bounding rectangle is read only to step past it.
            readBoundsRect();
            int point_count = readInt32Value();
            // Counts that are negative, or larger than the bytes still available, are rejected
            // before the array is allocated.
            if(point_count < 0 || point_count > availableBytes())
                return false;
            points = new Point[point_count];
            for(int i = 0; i < point_count; i++)
                points[i] = readPointItem();

            return true;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    abstract Point readPointItem()
        throws IOException;

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        context.drawPolyBezier(points, closed);
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < points.length; i++)
        {
            if(i > 0)
                sb.append(", ");
            sb.append(points[i]);
        }

        return sb.toString();
    }
}
