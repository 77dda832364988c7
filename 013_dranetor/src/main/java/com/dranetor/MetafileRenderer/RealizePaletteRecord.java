package com.dranetor.MetafileRenderer;

/**
 * WMF realize-palette: concerns the printer or the palette only and has no effect on the drawing.
 */
class RealizePaletteRecord extends RecordBase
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
