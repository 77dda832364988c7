package com.dranetor.MetafileRenderer;

import java.io.IOException;

/**
 * WMF file header: type (1 in memory, 2 on disk), header size in words (9), version, file size in
 * words, number of objects, largest record and an unused count. The number of objects sizes the
 * object table of the device context.
 */
class MetaHeaderRecord extends RecordBase
{
    private int type;
    private int version;
    private int objectCount;

    boolean parse(Metafile metafile)
    {
        try
        {
            type = readUint16Value();
            int headerWords = readUint16Value();
            version = readUint16Value();
            readInt32Value();
            objectCount = readUint16Value();
            if ((type != 1 && type != 2) || headerWords != 9)
            {
                return false;
            }
            if (metafile != null)
            {
                metafile.setDpi(objectCount);
            }
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int index)
    {
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(type).append(", ");
        sb.append(version).append(", ");
        sb.append(objectCount);
        return sb.toString();
    }
}
