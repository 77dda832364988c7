/*
 * Reads a point followed by a color and, when rendered, passes both to fillPolygonPoint, returning
 * true.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

class PenColorRecord extends EmfRecord
{

    private Point point;
    private Color color;

    PenColorRecord()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            // The point comes before the color in the data, so swapping these reads would decode
            // both wrongly.
            point = readPoint();
            color = readColor();
        }
        catch(IOException e)
        {
            // A failure in either read returns false, and no value is rendered from a partial
            // parse.
            return false;
        }
        return true;
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        context.fillPolygonPoint(point, color);
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(point).append(", ");
        sb.append(color);
        return sb.toString();
    }
}
