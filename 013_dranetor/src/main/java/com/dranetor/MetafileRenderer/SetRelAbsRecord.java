package com.dranetor.MetafileRenderer;

/**
 * WMF set-rel-abs: concerns the printer or the palette only and has no effect on the drawing.
 */
class SetRelAbsRecord extends RecordBase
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
