/*
 * Reads a single point with readPointSwapped into a protected field for subclasses; a read error
 * makes parse return false, and describe prints the point.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;

class PointRecord5 extends RecordBase
{
    protected Point point;

    boolean parse(Metafile mf)
    {
        try
        {
            point = readPointSwapped();
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public String describe()
    {
        StringBuffer result = new StringBuffer();
        result.append(point);
        return result.toString();
    }
}
