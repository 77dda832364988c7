package com.dranetor.MetafileRenderer;

import java.awt.Color;
import java.io.IOException;

/**
 * Holds one colour. render returns setBackgroundColor's result, so a rejected colour makes render report
 * false.
 */
class ColorRecord2  extends RecordBase
{
    protected Color color;
    
    ColorRecord2()
    {
    }
    
    boolean parse(Metafile metafile)
    {
        try
        {
            color = readColor();
        }
        catch (IOException e)
        {
            // A failed colour read makes load fail, and color stays null.
            return false;
        }
        return true;
    }

    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.setBackgroundColor(color);
    }
    
    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(color);
        return sb.toString();
    }
}
