package com.dranetor.MetafileRenderer;

import java.awt.Color;
import java.io.IOException;

/**
 * Same render path as ColorRecord2: the loaded colour goes to setBackgroundColor, and its result is
 * returned.
 */
class TextColorRecord extends EmfRecord
{
	private Color textColor;

    boolean parse(Metafile mfi)
    {
        try
        {
            textColor = readColor();
        }
        catch (IOException e)
        {
            // A failed read leaves textColor null.
            return false;
        }
        return true;
    }

    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.setBackgroundColor(textColor);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(textColor);
        return sb.toString();
    }
}
