/*
 * Reads an unsigned 16-bit object index and, when rendered, asks the device context to delete the
 * object stored at that index, returning true whatever deleteObject does; describe prints the
 * index.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class DeleteObjectRecord extends RecordBase
{
    private int objectIndex;

    boolean parse(Metafile mf)
    {
        try
        {
            objectIndex = readUint16Value();
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext dc, int chunk)
    {
        dc.deleteObject(objectIndex);
        return true;
    }

    public String describe()
    {
        StringBuffer result = new StringBuffer();
        result.append(objectIndex);
        return result.toString();
    }
}
