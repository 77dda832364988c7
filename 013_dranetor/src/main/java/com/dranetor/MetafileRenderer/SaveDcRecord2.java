package com.dranetor.MetafileRenderer;

/**
 * EMF save-DC: pushes the drawing state, which a later restore-DC record pops.
 */
class SaveDcRecord2 extends EmfRecord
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
