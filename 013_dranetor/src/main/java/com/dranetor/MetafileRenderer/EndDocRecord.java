package com.dranetor.MetafileRenderer;

/**
 * WMF end-doc: concerns the printer or the palette only and has no effect on the drawing.
 */
class EndDocRecord extends RecordBase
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
