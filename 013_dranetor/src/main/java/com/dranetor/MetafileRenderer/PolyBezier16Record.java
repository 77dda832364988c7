/*
 * Supplies each point of an EMF poly-Bezier in its 16-bit form, read through readPoint16.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;

/**
 * EMF poly-Bezier with 16-bit points.
 */
class PolyBezier16Record extends PointArrayRecord2
{
    Point readPointItem() throws IOException
    {
        return readPoint16();
    }
}
