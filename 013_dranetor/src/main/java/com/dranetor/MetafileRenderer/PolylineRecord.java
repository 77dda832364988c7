/*
 * Supplies PolygonRecord with a polygon read from 32-bit points, closed back to its first point
 * when it has more than two.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

// Referenced classes of package com.dranetor.MetafileRenderer:
//            PolylineRecordBase

class PolylineRecord extends PolygonRecord
{

    PolylineRecord()
    {
    }

    Polygon readPolygon(int pointCount)
        throws IOException
    {
        return readPolygon32(pointCount, true);
    }
}
