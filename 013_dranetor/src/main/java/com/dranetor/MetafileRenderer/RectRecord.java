/*
 * Base for records holding one rectangle read with readBoundsRect. Subclasses such as
 * ClipRegionRecord2 and ShapeRectRecord supply render.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

class RectRecord  extends EmfRecord
{
    Rectangle rect;
    
    boolean parse(Metafile mfi)
    {
        try
        {
            rect = readBoundsRect();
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
        sb.append(rect);
        return sb.toString();
    }
}
