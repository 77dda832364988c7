/*
 * Parses a packed style word, a pen width and a pen color, then on render creates a pen in the
 * device context from all six values.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Color;
import java.io.IOException;

class DrawStyleRecord extends RecordBase
{
    private int colorMode;
    private int lineStyle;
    private int fillStyle;
    private int textMode;
    private int penWidth;
    private Color penColor;




    boolean parse(Metafile input)
    {
        try
        {
            // Each field is a mask of the same word, left unshifted: for i = 0x0123, lineStyle is
            // 3, fillStyle 256 and textMode 0.
            int i = readUint16Value();
            colorMode = i & 983040;
            lineStyle = i & 15;
            fillStyle = i & 3840;
            textMode = i & 61440;
            // Only the width of the 16-bit size is kept.
            penWidth = readSize16().width;
            penColor = readColor();
            return true;
        }
        catch (IOException e) {}
        return false;
    }

    public boolean render(MetafileDeviceContext context, int id)
    {
        context.createPen(-1, colorMode, lineStyle, fillStyle, textMode, penWidth, penColor);
        return true;
    }

    public String describe()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(colorMode).append(", ");
        buffer.append(lineStyle).append(", ");
        buffer.append(fillStyle).append(", ");
        buffer.append(textMode).append(", ");
        buffer.append(penWidth).append(", ");
        buffer.append(penColor);
        return buffer.toString();
    }
}
