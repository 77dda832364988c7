/*
 * Supplies AbstractPolyPolygonRecord with a polygon read from 16-bit points, closed back to its
 * first point when it has more than two.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

// Referenced classes of package com.dranetor.MetafileRenderer:
//            AbstractPolyPolygonRecord

class Polygon32Record extends AbstractPolyPolygonRecord
{
    Polygon32Record()
    {
    }

    Polygon readPolygon(int pointCount)
        throws IOException
    {
        return readPolygon16(pointCount, true);
    }
}
