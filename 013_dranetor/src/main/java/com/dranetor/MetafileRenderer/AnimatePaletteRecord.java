package com.dranetor.MetafileRenderer;

/**
 * WMF animate-palette: concerns the printer or the palette only and has no effect on the drawing.
 */
class AnimatePaletteRecord extends RecordBase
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
