package com.dranetor.MetafileRenderer;

/**
 * WMF end-page: concerns the printer or the palette only and has no effect on the drawing.
 */
class EndPageRecord extends RecordBase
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
