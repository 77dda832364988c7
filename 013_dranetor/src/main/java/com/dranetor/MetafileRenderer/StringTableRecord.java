/*
 * Supplies StringBase with text read by readString for the requested character count.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class StringTableRecord extends StringBase
{

    StringTableRecord()
    {
    }

    String readText(int character_count)
        throws IOException
    {
        return readString(character_count);
    }
}
