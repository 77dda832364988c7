package com.dranetor.MetafileRenderer;

/**
 * WMF reset-DC: concerns the printer or the palette only and has no effect on the drawing.
 */
class ResetDcRecord extends RecordBase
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
