package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Base of the EMF arc records (arc, arc-to, chord, pie): the bounding box of the ellipse, then the
 * start and end points, from which the start angle and the counterclockwise sweep are taken.
 */
class ArcRecord extends EmfRecord
{
    protected Rectangle bounds;
    protected double startAngle;
    protected double sweepAngle;

    boolean parse(Metafile metafile)
    {
        try
        {
            bounds = readBoundsRect();
            Point startVector = readPoint();
            Point endVector = readPoint();
            startAngle = angleOf(bounds, startVector);
            double endAngle = angleOf(bounds, endVector);
            if (endAngle <= startAngle)
            {
                endAngle += 360.0D;
            }
            sweepAngle = endAngle - startAngle;
            return true;
        }
        catch (IOException ex)
        {
            return false;
        }
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(bounds).append(", ");
        sb.append(startAngle).append(", ");
        sb.append(sweepAngle);
        return sb.toString();
    }
}
