package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;

/**
 * Holds a 32-bit origin point. ViewOriginRecord reaches the same setCurrentPosition call with the swapped
 * 16-bit form.
 */
class OriginRecord extends EmfRecord
{
	private Point origin;

    boolean parse(Metafile mfi)
    {
        try
        {
            origin = readPoint();
        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }

    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.setCurrentPosition(origin);
        return true;
    }

    public String describe()
    {
		StringBuffer sb = new StringBuffer();
		sb.append(origin);
		return sb.toString();
    }
}
