/*
 * Reads a clip region as an Area and, when rendered, hands it to the device context as a new clip
 * object. describe reports only the region's bounding box.
 */
package com.dranetor.MetafileRenderer;

import java.awt.geom.Area;
import java.io.IOException;

class ClipRegionRecord extends RecordBase
{
    private Area clipArea;





    boolean parse(Metafile metafile)
    {
        try
        {
            // Four signed 16-bit values come before the rectangles; they are read only to advance
            // the stream.
            readInt16Value();
            readInt16Value();
            readInt16Value();
            readInt16Value();

            clipArea = readRegionRects();

            return true;
        }
        catch (IOException e) {}

        return false;
    }





    public boolean render(MetafileDeviceContext context, int id)
    {
        context.createClipObject(-1, clipArea);

        return true;
    }





    public String describe()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(clipArea == null ? null : clipArea.getBounds());

        return buffer.toString();
    }
}
