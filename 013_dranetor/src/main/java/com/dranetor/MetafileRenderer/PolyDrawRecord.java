package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;

/**
 * EMF poly-draw with 32-bit points, each followed in the type array by its point type.
 */
class PolyDrawRecord extends PointArrayRecord
{
    Point readPoint() throws IOException
    {
        int x = readInt32Value();
        int y = readInt32Value();
        return new Point(x, y);
    }
}
