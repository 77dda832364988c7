/*
 * Reads one signed 32-bit value during parsing and hands it unchanged to the context's setMapMode
 * at render time, returning whatever that call reports. describe prints the number alone.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

// Referenced classes of package com.dranetor.MetafileRenderer:
//            EmfRecord

class SelectObjectRecord extends EmfRecord
{

    SelectObjectRecord()
    {
    }

    boolean parse(Metafile metafile)
    {
        try
        {
            index = readInt32Value();
            return true;
        }
        catch(IOException ex)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int repeat)
    {
        return context.setMapMode(index);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(index);
        return sb.toString();
    }

    private int index;
}
