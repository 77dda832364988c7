/*
 * Parses the 14-byte header in front of a bitmap file's data and keeps the byte count of what
 * follows it.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class BitmapFileHeader extends BitmapRecordReader
{

    private int fileSize;

    BitmapFileHeader()
    {
    }

    public int getFileSize()
    {
        return fileSize;
    }

    boolean parse(Metafile mf)
    {
        try
        {
            // "BM" signature
            int magic = readUint16Value();
            if(magic != 19778)
                return false;
            // Subtracting the 14 header bytes leaves the definition's size: a stored 1078 gives
            // 1064, which readBitmapFile passes on as the next record's dataSize.
            fileSize = readInt32Value() - 14;
            int reserved1 = readUint16Value();
            int reserved2 = readUint16Value();
            if(reserved1 != 0 || reserved2 != 0)
                return false;
            // The last 4-byte field is read and dropped; 2+4+2+2+4 bytes make up the 14.
            readInt32Value();
            return true;
        }
        catch(IOException ie)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        return true;
    }
}
