package com.dranetor.MetafileRenderer;

import java.io.IOException;

/**
 * WMF select-clip-region: selects the region object at the given index as the clip region.
 */
class SelectClipRegionRecord extends RecordBase
{
    private int index;

    boolean parse(Metafile metafile)
    {
        try
        {
            index = readUint16Value();
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int id)
    {
        return context.selectObject(false, index);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(index);
        return sb.toString();
    }
}
