/*
 * Supplies PolygonRecord with a polygon read from 16-bit points, closed back to its first point
 * when needed.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

// Referenced classes of package com.dranetor.MetafileRenderer:
//            PolygonRecord

class Polygon16Record extends PolygonRecord
{

    Polygon16Record()
    {
    }

    Polygon readPolygon(int pointCount)
        throws IOException
    {
        return readPolygon16(pointCount, true);
    }
}
