/*
 * Reads two 32-bit integers, a colour and a 32-bit mode, in that order. At render time it passes
 * them to createBrushSlot and always returns true.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Paint;
import java.io.IOException;

class PaintRectRecord extends EmfRecord
{
	int x;
	int y;
    Paint paint;
	int mode;

	boolean parse(Metafile mfi)
	{
		try
		{
			x = readInt32Value();
			y = readInt32Value();
            paint = readColor();
			mode = readInt32Value();
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.createBrushSlot(x, y, getPaint(dc), mode);
        return true;
    }
    
    /**
     * Returns the parsed colour unchanged and ignores the device context. Because render takes the
     * paint from this method rather than from the field, overriding it changes the brush paint
     * without touching parse.
     */
    Paint getPaint(MetafileDeviceContext dc)
    {
        return paint;
    }

    public String describe()
    {
		StringBuffer sb = new StringBuffer();
		sb.append(x).append(", ");
		sb.append(y).append(", ");
		sb.append(paint).append(", ");
		sb.append(mode);
		return sb.toString();
    }
}
