package com.dranetor.MetafileRenderer;

import java.io.IOException;

/**
 * Base of the EMF poly text-out records: a 32-bit count of positioned strings follows the common
 * fields. Subclasses read the strings as 8-bit or 16-bit characters.
 */
abstract class StringBase extends TextArrayRecord
{
    int readCount() throws IOException
    {
        return readInt32Value();
    }
}
