package com.dranetor.MetafileRenderer;

/**
 * WMF set-mapper-flags: concerns the printer or the palette only and has no effect on the drawing.
 */
class SetMapperFlagsRecord extends RecordBase
{
    boolean parse(Metafile metafile)
    {
        return true;
    }

    public boolean render(MetafileDeviceContext context, int index)
    {
        return false;
    }
}
