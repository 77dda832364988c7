/*
 * Reads an affine transform of six floats followed by a 32-bit mode. At render time it hands both
 * to the context's modifyWorldTransform and returns that call's result, and describe prints the
 * transform, then the mode.
 */
package com.dranetor.MetafileRenderer;

import java.awt.geom.AffineTransform;
import java.io.IOException;

// Referenced classes of package com.dranetor.MetafileRenderer:
//            EmfRecord

class TransformRecord2 extends EmfRecord
{

    TransformRecord2()
    {
    }

    boolean parse(Metafile metafile)
    {
        try
        {
            transform = readTransform();
            // The mode follows the matrix in the input, so the six floats have to be read first.
            mode = readInt32Value();
            return true;
        }
        catch(IOException ex)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int repeat)
    {
        return context.modifyWorldTransform(transform, mode);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(transform).append(", ");
        sb.append(mode);
        return sb.toString();
    }

    private AffineTransform transform;
    private int mode;
}
