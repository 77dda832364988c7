package com.dranetor.MetafileRenderer;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Placeable (APM) header in front of a WMF: key, handle, bounding box in logical units and the
 * number of logical units per inch. The box becomes the metafile's frame and the units per inch its
 * resolution.
 */
class ApmHeaderRecord extends RecordBase
{
    private Rectangle bounds;
    private int unitsPerInch;

    boolean parse(Metafile metafile)
    {
        try
        {
            readInt32Value();
            readUint16Value();
            bounds = readRect16();
            unitsPerInch = readUint16Value();
            if (unitsPerInch <= 0)
            {
                return false;
            }
            if (metafile != null)
            {
                metafile.setFrame(bounds);
                metafile.setResolution(new Dimension(unitsPerInch, unitsPerInch));
            }
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int index)
    {
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(bounds).append(", ");
        sb.append(unitsPerInch);
        return sb.toString();
    }
}
