package com.dranetor.MetafileRenderer;

/**
 * WMF create-brush (an old device-dependent brush): takes the first free slot of the object table, so that the indices of the objects created
 * after it stay right. The object itself is not made, so the metafile is marked as not rendered faithfully.
 */
class CreateBrushRecord extends RecordBase
{
    boolean parse(Metafile metafile)
    {
        metafile.markNotRenderable();
        return true;
    }

    public boolean render(MetafileDeviceContext context, int index)
    {
        context.selectNullObject(-1);
        return true;
    }
}
