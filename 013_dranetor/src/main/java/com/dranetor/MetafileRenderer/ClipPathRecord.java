/*
 * Reads a count, then a mode, then a region only if the count is positive. At render time it
 * combines that region into the clip using the mode.
 */
package com.dranetor.MetafileRenderer;

import java.awt.geom.Area;
import java.io.IOException;

class ClipPathRecord extends EmfRecord
{
	private Area area;
	private int mode;

	boolean parse(Metafile mfi)
	{
		try
		{
			int count = readInt32Value();
			mode = readInt32Value();
			// With a count of zero or less no region is read, so area stays null. combineClip then
			// receives null, and describe prints null for the bounds.
			if (count > 0)
			    area = readRegion();
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.combineClip(area, mode);
    }

    public String describe()
    {
		StringBuffer sb = new StringBuffer();
		sb.append((area != null) ? area.getBounds() : null);
		sb.append(", ").append(mode);
		return sb.toString();
    }
}
