package com.dranetor.MetafileRenderer;

/**
 * WMF create-palette: takes the first free slot of the object table, so that the indices of the objects created
 * after it stay right. A palette has no effect on drawing, so an empty object stands for it.
 */
class CreatePaletteRecord extends RecordBase
{
    boolean parse(Metafile metafile)
    {
        return true;
    }

    public boolean render(MetafileDeviceContext context, int index)
    {
        context.selectNullObject(-1);
        return true;
    }
}
