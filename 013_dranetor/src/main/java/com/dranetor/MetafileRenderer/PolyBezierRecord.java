package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;

/**
 * EMF poly-Bezier with 32-bit points.
 */
class PolyBezierRecord extends PointArrayRecord2
{
    Point readPointItem() throws IOException
    {
        return readPoint();
    }
}
