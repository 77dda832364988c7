package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

class PolygonReadRecord extends PolygonRecord2
{
    /**
     * Always passes false as readPolygon32's second argument.
     */
    Polygon readPolygonPoints(int points) throws IOException
    {
        return readPolygon32(points, false);
    }
}
