/*
 * Holds one color read from the stream and, when rendered, applies it as the context's text color,
 * returning whatever the context reports.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Color;
import java.io.IOException;

class ColorRecord extends RecordBase
{
    protected Color color;





    boolean parse(Metafile metafile)
    {
        try
        {
            color = readColor();

            return true;
        }
        catch (IOException e) {}

        // Reached only when readColor threw; color keeps its earlier value.
        return false;
    }





    public boolean render(MetafileDeviceContext context, int id)
    {
        return context.setTextColor(color);
    }





    public String describe()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(color);

        return buffer.toString();
    }
}
