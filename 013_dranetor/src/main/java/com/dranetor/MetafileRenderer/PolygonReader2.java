/*
 * Reads each polygon as 32-bit points by calling readPolygon32 with the count and true.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

class PolygonReader2 extends AbstractPolyPolygonRecord
{
    Polygon readPolygon(int pointCount) throws IOException
    {
        return readPolygon32(pointCount, true);
    }
}
