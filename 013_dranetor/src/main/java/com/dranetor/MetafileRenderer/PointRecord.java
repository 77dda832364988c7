/*
 * Reads one point as two 32-bit coordinates, x then y. At render time it passes the point to the
 * context's setBrushOrigin and returns that call's result, and describe shows the point.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;

// Referenced classes of package com.dranetor.MetafileRenderer:
//            EmfRecord

class PointRecord extends EmfRecord
{

    PointRecord()
    {
    }

    boolean parse(Metafile metafile)
    {
        try
        {
            point = readPoint();
            return true;
        }
        catch(IOException ex)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int repeat)
    {
        return context.setBrushOrigin(point);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(point);
        return sb.toString();
    }

    private Point point;
}
