package com.dranetor.reports.common.filemanagement;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Stream that values of the report engine are stored to.
 */
public interface ExtendedDataOutput extends DataOutput
{
    /**
     * Writes the character count (-1 for null) and then the characters, two bytes each: 4 + 2 *
     * length bytes.
     */
    default void writeString(String value) throws IOException
    {
        if (value == null)
        {
            writeInt(-1);
            return;
        }
        writeInt(value.length());
        writeChars(value);
    }
}
