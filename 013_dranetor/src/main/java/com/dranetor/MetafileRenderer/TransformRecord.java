/*
 * Reads one affine transform and on render installs it through setWorldTransform, returning the
 * context's result; describe prints the transform's string form.
 */
package com.dranetor.MetafileRenderer;

import java.awt.geom.AffineTransform;
import java.io.IOException;

class TransformRecord extends EmfRecord
{
    private AffineTransform transform;





    boolean parse(Metafile metafile)
    {
        try
        {
            transform = readTransform();

            return true;
        }
        catch (IOException e) {}

        // Reached when readTransform throws; the previous transform stays in place.
        return false;
    }





    public boolean render(MetafileDeviceContext context, int id)
    {
        return context.setWorldTransform(transform);
    }





    public String describe()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(transform);

        return buffer.toString();
    }
}
