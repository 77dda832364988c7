/*
 * Base for records holding one point read with readPoint. parse fills point and describe prints
 * it, while subclasses such as MoveToRecord and LineToRecord supply render.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;

class PointRecord2 extends EmfRecord
{
    Point point;
    
    boolean parse(Metafile mfi)
    {
        try
        {
            point = readPoint();
        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }
    
    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(point);
        return sb.toString();
    }
}
