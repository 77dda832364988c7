/*
 * Supplies StringBase with text read by readCString for the requested character count.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class NamedTextRecord extends StringBase
{

    NamedTextRecord()
    {
    }

    String readText(int character_count)
        throws IOException
    {
        return readCString(character_count);
    }
}
