package com.dranetor.MetafileRenderer;

// Referenced classes of package com.dranetor.MetafileRenderer:
//            EmfRecord

class EndRecord extends EmfRecord
{

    EndRecord()
    {
    }

    boolean readRecord(Metafile metafile)
    {
        return true;
    }

    public boolean play(MetafileDeviceContext context, int repeat)
    {
        return context.endMetafile();
    }
}
