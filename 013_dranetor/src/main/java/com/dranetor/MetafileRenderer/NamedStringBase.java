package com.dranetor.MetafileRenderer;

import java.io.IOException;

/**
 * Base of the EMF extended text-out records: one positioned string, laid out as one entry of
 * TextArrayRecord. Subclasses read the string as 8-bit or 16-bit characters.
 */
abstract class NamedStringBase extends TextArrayRecord
{
    /* An extended text-out record holds exactly one string. */
    int readCount() throws IOException
    {
        return 1;
    }
}
