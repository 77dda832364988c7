package com.dranetor.MetafileRenderer;

// Referenced classes of package com.dranetor.MetafileRenderer:
//            EmfRecord

class EndRecord extends EmfRecord
{

    EndRecord()
    {
    }

    boolean parse(Metafile metafile)
    {
        return true;
    }

    public boolean render(MetafileDeviceContext context, int repeat)
    {
        // The end of the records: nothing is left to draw.
        return true;
    }
}
