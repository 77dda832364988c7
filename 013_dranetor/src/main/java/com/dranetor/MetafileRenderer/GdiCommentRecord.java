/*
 * Reads a sequence of comment records from a stream into a Metafile. readHeader takes each
 * record's size and type. The data is then read, the record is copied, and the copy is parsed and
 * added. readAll stops cleanly at end of input or at the first record that fails to parse. An
 * IOException met inside a record is reported and then rethrown to the caller. newInstance maps
 * the four known types to their classes.
 */
package com.dranetor.MetafileRenderer;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;

class GdiCommentRecord extends MetafileRecord
{

    public static final int COMMENT_WINDOWS_METAFILE_ID = 0x43494447;
    /**
     * As ints, 0x80000001 is -2147483647 and 0x40000004 is 1073741828; these are the values the
     * switches below test.
     */
    public static final int COMMENT_WINDOWS_METAFILE = 0x80000001;
    public static final int COMMENT_BEGIN_GROUP = 2;
    public static final int COMMENT_END_GROUP = 3;
    public static final int COMMENT_MULTI_FORMATS = 0x40000004;

    GdiCommentRecord(){}

    public static boolean readAll(DataInput input, Metafile mf)
        throws IOException
    {
        do
        {
            GdiCommentRecord instance = readRecord(input, mf);
            // A null means either end of input or a record that failed to parse; both end the loop
            // with true.
            if(instance == null)
                return true;
            mf.addRecord(instance);
        } while(true);
    }

    public static GdiCommentRecord readRecord(DataInput input, Metafile mf)
        throws IOException
    {
        try
        {
            GdiCommentRecord instance = new GdiCommentRecord();
            if(!instance.readHeader(input))
                return null;
            instance.readData(input);
            // The cast requires copy to return a GdiCommentRecord.
            instance = (GdiCommentRecord)instance.copy();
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
            System.err.println("" + mf.getRecordCount() + ": " + "Couldn't read GDI Comment record.");
            throw ioe;
        }
    }

    boolean readHeader(DataInput input)
        throws IOException
    {
        try
        {
            // 8 is subtracted from the stored size, so a stored 40 leaves a dataSize of 32.
            dataSize = readInt32(input) - 8;
        }
        catch(EOFException eof)
        {
            // end of input: no further record
            return false;
        }
        // Only an EOF on the first read counts as a clean end; an EOF here or on the type read
        // propagates as an IOException.
        readInt32(input);
        recordType = readInt32(input);
        headerSize = 12;
        return true;
    }

    String recordName()
    {
        switch(recordType)
        {
        case -2147483647: 
            return "GDICommentWindowsMetafile";

        case 2:
            return "GDICommentBeginGroup";

        case 3:
            return "GDICommentEndGroup";

        case 1073741828: 
            return "GDICommentMultiFormats";
        }
        return null;
    }

    MetafileRecord newInstance()
    {
        switch(recordType)
        {
        case -2147483647: 
            return new ExtendedHeaderRecord();

        case 2:
            return new GdiCommentBeginGroupRecord();

        case 3:
            return new GdiCommentEndGroupRecord();

        case 1073741828: 
            return new GdiCommentMultiFormatsRecord();
        }
        return null;
    }
}
