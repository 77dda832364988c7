package com.dranetor.MetafileRenderer;

/**
 * WMF set-palette-entries: concerns the printer or the palette only and has no effect on the drawing.
 */
class SetPaletteEntriesRecord extends RecordBase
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
