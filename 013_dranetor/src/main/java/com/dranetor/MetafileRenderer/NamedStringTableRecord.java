/*
 * Supplies NamedStringBase with text read by readString for the requested character count.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class NamedStringTableRecord extends NamedStringBase
{

    NamedStringTableRecord()
    {
    }

    String readText(int character_count)
        throws IOException
    {
        return readString(character_count);
    }
}
