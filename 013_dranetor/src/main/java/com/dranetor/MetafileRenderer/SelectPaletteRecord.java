package com.dranetor.MetafileRenderer;

/**
 * WMF select-palette: concerns the printer or the palette only and has no effect on the drawing.
 */
class SelectPaletteRecord extends RecordBase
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
