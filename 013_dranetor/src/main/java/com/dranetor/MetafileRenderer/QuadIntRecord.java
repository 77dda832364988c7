/*
 * Reads four 32-bit values, in the order x1, y1, x2, y2, into package-visible fields for
 * subclasses to render, and defines no render of its own. describe prints them in the order they
 * were read.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class QuadIntRecord extends EmfRecord
{

    int x1;
    int y1;
    int x2;
    int y2;

    QuadIntRecord()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            // A failed read returns false and leaves any later fields at their previous values.
            x1 = readInt32Value();
            y1 = readInt32Value();
            x2 = readInt32Value();
            y2 = readInt32Value();
            return true;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(x1).append(", ");
        sb.append(y1).append(", ");
        sb.append(x2).append(", ");
        sb.append(y2);
        return sb.toString();
    }
}
