package com.dranetor.MetafileRenderer;

/**
 * WMF end-of-file record: ends the list of records and draws nothing.
 */
class EofRecord extends RecordBase
{
    boolean parse(Metafile metafile)
    {
        return true;
    }

    public boolean render(MetafileDeviceContext context, int index)
    {
        return true;
    }
}
