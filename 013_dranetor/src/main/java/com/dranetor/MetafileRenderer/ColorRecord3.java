/*
 * Reads one color from the record data and, when rendered, applies it as the text color, returning
 * whatever setTextColor returns; describe prints that color.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Color;
import java.io.IOException;

class ColorRecord3 extends EmfRecord
{

    private Color color;

    ColorRecord3()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            color = readColor();
            return true;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        return context.setTextColor(color);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(color);
        return sb.toString();
    }
}
