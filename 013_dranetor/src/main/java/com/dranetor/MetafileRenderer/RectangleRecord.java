/*
 * Reads one rectangle given by its corner coordinates and keeps it for describe. It has no render
 * override, so rendering is whatever RecordBase provides.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

class RectangleRecord extends RecordBase
{
    protected Rectangle rect;





    boolean parse(Metafile metafile)
    {
        try
        {
            rect = readRectCorners16();

            return true;
        }
        catch (IOException e) {}

        return false;
    }





    public String describe()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(rect);

        return buffer.toString();
    }
}
