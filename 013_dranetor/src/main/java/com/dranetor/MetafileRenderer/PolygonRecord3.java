/*
 * Supplies PolygonArrayRecord with points read through readPolygon32, passing false for the flag.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

class PolygonRecord3 extends PolygonArrayRecord
{

    PolygonRecord3()
    {
    }

    Polygon readPolygon(int point_count)
        throws IOException
    {
        return readPolygon32(point_count, false);
    }
}
