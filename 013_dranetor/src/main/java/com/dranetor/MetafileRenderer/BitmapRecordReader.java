/*
 * Reads plain bitmap files and bare device-independent bitmaps into a Metafile as records, and
 * checks whether a byte range or a stream starts with either format. A bitmap file becomes two
 * records, added in order. First comes a BitmapFileHeader, whose size field fixes how many bytes
 * are read next, and then the BitmapDefinition built from those bytes. A bare bitmap becomes one
 * BitmapDefinition read directly from the stream. recordName and newInstance map record types 0
 * and 19778 to the two record classes.
 */
package com.dranetor.MetafileRenderer;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

class BitmapRecordReader extends MetafileRecord
{

    public static final int BITMAP_FILE_MAGIC = 19778;
    public static final int BITMAP_RESERVED = 0;

    BitmapRecordReader()
    {
    }

    public static boolean isBitmapFile(byte bytes[], int offset, int length)
    {
        // A fresh stream over the range means the check never moves the position of any stream the
        // caller holds.
        return isBitmapStream(new DataInputStream(new ByteArrayInputStream(bytes, offset, length)));
    }

    public static boolean isBitmapStream(DataInput input)
    {
        // Passing a null metafile works here. With silent set, the messages that call
        // mf.getRecordCount() are skipped, and BitmapFileHeader.parse never uses its argument.
        return readFileHeader(input, null, true) != null;
    }

    public static boolean isDibBytes(byte bytes[], int offset, int length)
    {
        return isDibStream(new DataInputStream(new ByteArrayInputStream(bytes, offset, length)));
    }

    public static boolean isDibStream(DataInput input)
    {
        return DeviceIndependentBitmap.isDIB(input);
    }

    public static boolean readBitmapFile(DataInput input, Metafile mf)
    {
        BitmapFileHeader bmfh = readFileHeader(input, mf, false);
        // A header that fails to read or parse ends the read before anything is added to the
        // metafile.
        if(bmfh == null)
            return false;
        mf.addRecord(bmfh);
        // The header is added before the definition is read, so a failed definition leaves the
        // header alone in the metafile.
        BitmapDefinition bmpDef = readDefinition(input, mf, bmfh.getFileSize());
        if(bmpDef == null)
        {
            return false;
        } else
        {
            mf.addRecord(bmpDef);
            return true;
        }
    }

    public static boolean readDib(DataInput input, Metafile mf)
    {
        BitmapDefinition bmpDef = new BitmapDefinition();
        // Type 0 makes recordName report BitmapDefinition in the error message.
        bmpDef.recordType = 0;
        bmpDef.dataSize = 0;
        bmpDef.headerSize = 0;
        // readStream builds the bitmap from the stream itself, so no data size is needed up front,
        // unlike readDefinition.
        if(!bmpDef.readStream(input, mf))
        {
            System.err.println("Couldn't initialize: " + bmpDef.recordName());
            return false;
        } else
        {
            mf.addRecord(bmpDef);
            return true;
        }
    }

    public static BitmapFileHeader readFileHeader(DataInput input, Metafile mf, boolean silent)
    {
        try
        {
            BitmapFileHeader instance = new BitmapFileHeader();
            // Type 19778 matches the case in recordName and newInstance, and 14 is the byte length
            // that parse reads.
            instance.recordType = 19778;
            instance.dataSize = 14;
            instance.headerSize = 0;
            instance.readData(input);
            if(!instance.parse(mf))
            {
                if(!silent)
                    System.err.println("" + mf.getRecordCount() + ": " + "Couldn't initialize: " + instance.recordName());
                return null;
            }
            // setData(null) runs only after parse has succeeded, because parse reads from that
            // data.
            instance.setData(null);
            return instance;
        }
        catch(IOException ioe)
        {
            if(!silent)
                System.err.println("" + mf.getRecordCount() + ": " + "Couldn't read BMP file header.");
            return null;
        }
    }

    public static BitmapDefinition readDefinition(DataInput input, Metafile mf, int file_size)
    {
        try
        {
            BitmapDefinition instance = new BitmapDefinition();
            instance.recordType = 0;
            // The size from the file header sets how much data the definition reads; an
            // IOException prints a message and returns null.
            instance.dataSize = file_size;
            instance.headerSize = 0;
            instance.readData(input);
            if(!instance.parse(mf))
            {
                System.err.println("" + mf.getRecordCount() + ": " + "Couldn't initialize: " + instance.recordName());
                return null;
            }
            instance.setData(null);
            return instance;
        }
        catch(IOException ioe)
        {
            System.err.println("" + mf.getRecordCount() + ": " + "Couldn't read BMP definition.");
            return null;
        }
    }

    String recordName()
    {
        switch(recordType)
        {
        case 0:
            return "BitmapDefinition";

        case 19778: 
            return "BitmapFileHeader";
        }
        // Any other type gives null, so a message built from it would show null.
        return null;
    }

    MetafileRecord newInstance()
    {
        switch(recordType)
        {
        case 0:
            return new BitmapDefinition();

        case 19778: 
            return new BitmapFileHeader();
        }
        return null;
    }
}
