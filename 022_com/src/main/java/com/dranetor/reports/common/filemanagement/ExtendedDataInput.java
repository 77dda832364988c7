package com.dranetor.reports.common.filemanagement;

import java.io.DataInput;
import java.io.IOException;

/**
 * Stream that values of the report engine are loaded from.
 */
public interface ExtendedDataInput extends DataInput
{
    /** Reads what ExtendedDataOutput.writeString wrote: a null string or its characters. */
    default String readString() throws IOException
    {
        int length = readInt();
        if (length < 0)
            return null;
        char[] chars = new char[length];
        for (int i = 0; i < length; i++)
            chars[i] = readChar();
        return new String(chars);
    }
}
