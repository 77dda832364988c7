/*
 * Reads one 32-bit mode and passes it to setFillMode at render time, returning that call's result.
 * describe prints the mode.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class PolyFillModeRecord extends EmfRecord
{
	private int mode;

	boolean parse(Metafile mfi)
	{
		try
		{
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
        return dc.setFillMode(mode);
    }

    public String describe()
    {
		StringBuffer sb = new StringBuffer();
		sb.append(mode);
		return sb.toString();
    }
}
