/*
 * Supplies PolygonRecord2 with points read through readPolygon16, passing false for the flag.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

class PolygonReader extends PolygonRecord2
{

    PolygonReader()
    {
    }

    Polygon readPolygonPoints(int point_count)
        throws IOException
    {
        return readPolygon16(point_count, false);
    }
}
