package com.dranetor.MetafileRenderer;

/**
 * WMF save-DC: pushes the drawing state, which a later restore-DC record pops.
 */
class SaveDcRecord extends RecordBase
{
    boolean parse(Metafile metafile)
    {
        return true;
    }

    public boolean render(MetafileDeviceContext context, int index)
    {
        context.saveState();
        return true;
    }
}
