package com.dranetor.MetafileRenderer;

import java.awt.Polygon;
import java.io.IOException;

class PolygonReadRecord extends PolygonRecord2
{
    /**
     * Always passes false as readPolygonData's second argument.
     */
    Polygon readPolygonPoints(int points) throws IOException
    {
        return readPolygonData(points, false);
    }
}
