/*
 * Reads two signed 32-bit values, x then y. At render time it sets the context's window size to a
 * Dimension of x by y and always returns true, whatever the context does. describe prints x, then
 * y.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Dimension;
import java.io.IOException;

// Referenced classes of package com.dranetor.MetafileRenderer:
//            EmfRecord

class WindowExtRecord extends EmfRecord
{

    WindowExtRecord()
    {
    }

    boolean parse(Metafile metafile)
    {
        try
        {
            x = readInt32Value();
            y = readInt32Value();
            return true;
        }
        catch(IOException ex)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int repeat)
    {
        context.setWindowSize(new Dimension(x, y));
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(x).append(", ");
        sb.append(y);
        return sb.toString();
    }

    private int x;
    private int y;
}
